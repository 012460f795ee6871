/*
 * Checks that FileUtils types a file by its final extension in any letter case, and that
 * isFileExist is true only for a file that exists and is no directory.
 */
package com.galtedex.netdik.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The file kinds by which the network disk screens open files, and the check for a downloaded
 * file.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Test
	public void kindsComeFromTheLastExtension() throws Exception {
		assertTrue(FileUtils.isImageFile("/sdcard/DCIM/Photo.JPG"));
		assertTrue(FileUtils.isImageFile("a.b/c.jpeg"));
		// Only the final extension counts, so "photo.jpg.txt" is no image, and a bare "jpg" has no
		// extension.
		assertFalse(FileUtils.isImageFile("photo.jpg.txt"));
		assertFalse(FileUtils.isImageFile("jpg"));
		assertTrue(FileUtils.isVideoFile("clip.MP4"));
		assertTrue(FileUtils.isVideoFile("ftp://h/a.3gp"));
		assertFalse(FileUtils.isVideoFile("song.mp3"));

		File file = File.createTempFile("download", ".jpg");
		assertTrue(FileUtils.isFileExist(file.getPath()));
		// A directory does not count, and the temp file stops counting once deleted.
		assertFalse(FileUtils.isFileExist(file.getParent()));
		file.delete();
		assertFalse(FileUtils.isFileExist(file.getPath()));
	}
}
