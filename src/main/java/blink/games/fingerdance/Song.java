package blink.games.fingerdance;

/**
 * A song to play: a built-in raw resource, a file stored as a custom song, or a stream.
 */
public class Song {

	private Long id;
	/** The name stored with high scores; a custom song's file path. */
	private String dbName;
	private String displayName;
	/** null: play the file at dbName; 0: stream from path; else a raw resource id. */
	private Integer resId;
	public String path;
	private Double bpm;
	/** true when the song plays from the device, false when it streams. */
	private boolean local;

	public Song(Long id, String dbName, String displayName, Integer resId, String path, Double bpm, boolean local) {
		this.id = id;
		this.dbName = dbName;
		this.displayName = displayName;
		this.resId = resId;
		this.path = path;
		this.bpm = bpm;
		this.local = local;
	}

	public Long getId() {
		return id;
	}

	public String getDbName() {
		return dbName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Integer getResId() {
		return resId;
	}

	public Double getBpm() {
		return bpm;
	}
}
