// Stand-in (test side): the phone's media provider (images, audio and video on the SD card).
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the phone's media provider (authority "media"): it indexes the files on the
 * device's external storage by their extension into images, audio and video, as the media scanner
 * would, and answers queries on content://media/external/{images,audio,video}/media,
 * external/file (every file, with its media_type: 0 none, 1 image, 2 audio, 3 video) and
 * external/audio/albums/ID with SQLite, so selections and sort orders work as in MediaStore. Ids
 * follow the order in which files were written. Duration and album art are not known (0, none).
 */
public class MediaStoreStub extends ContentProvider {
	private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");
	private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac");
	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "wmv");
	private static final String COLUMNS = "_id INTEGER, _data TEXT, _display_name TEXT, title TEXT, title_key TEXT,"
			+ " mime_type TEXT, _size INTEGER, duration INTEGER, album TEXT, album_id INTEGER, artist TEXT, media_type INTEGER";

	private SQLiteDatabase db;

	/** Registers the provider for this test's application; the storage is read at each query. */
	public static MediaStoreStub install() {
		return Robolectric.setupContentProvider(MediaStoreStub.class, "media");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (db == null) {
			db = SQLiteDatabase.create(null);
			for (String table : new String[] { "images", "audio", "video", "file" }) {
				db.execSQL("CREATE TABLE " + table + " (" + COLUMNS + ")");
			}
			db.execSQL("CREATE TABLE albums (_id INTEGER, album_art TEXT)");
		}
		if (path.size() == 4 && "albums".equals(path.get(2))) {
			return db.query("albums", projection, "_id = ?", new String[] { path.get(3) }, null, null, null);
		}
		boolean everyFile = path.size() == 2 && "file".equals(path.get(1));
		if (!everyFile && (path.size() != 3 || !"media".equals(path.get(2)))) {
			return null;
		}
		String table = path.get(1);
		List<String> kinds = "images".equals(table) ? IMAGES : "audio".equals(table) ? AUDIO
				: "video".equals(table) ? VIDEO : null;
		if (kinds == null && !everyFile) {
			return null;
		}
		index(table, kinds);
		Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		// Reads the rows now, before a later query indexes the table anew.
		cursor.getCount();
		return cursor;
	}

	/** Fills the table anew with the files of the given kinds (of every kind: null), oldest first. */
	private void index(String table, List<String> kinds) {
		List<File> files = new ArrayList<File>();
		collect(Environment.getExternalStorageDirectory(), kinds, files);
		Collections.sort(files, (a, b) -> a.lastModified() != b.lastModified()
				? Long.compare(a.lastModified(), b.lastModified()) : a.getPath().compareTo(b.getPath()));
		db.delete(table, null, null);
		int id = 1;
		for (File file : files) {
			String name = file.getName();
			String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
			String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
			int type = IMAGES.contains(extension) ? 1 : AUDIO.contains(extension) ? 2 : VIDEO.contains(extension) ? 3 : 0;
			ContentValues row = new ContentValues();
			row.put("_id", id++);
			row.put("_data", file.getAbsolutePath());
			row.put("_display_name", name);
			row.put("title", title);
			row.put("title_key", title.toLowerCase(Locale.ROOT));
			row.put("mime_type", type == 0 ? null : new String[] { "image", "audio", "video" }[type - 1] + "/" + extension);
			row.put("_size", file.length());
			row.put("duration", 0);
			row.put("album", file.getParentFile().getName());
			row.put("album_id", 0);
			row.put("artist", "<unknown>");
			row.put("media_type", type);
			db.insert(table, null, row);
		}
	}

	private static void collect(File dir, List<String> kinds, List<File> files) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			String name = child.getName();
			if (child.isDirectory()) {
				collect(child, kinds, files);
			} else if (kinds == null || name.contains(".") && kinds.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
				files.add(child);
			}
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("files come from the storage");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("files come from the storage");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("files come from the storage");
	}
}
