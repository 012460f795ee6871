/*
 * Zips or unzips through Ant's Zip and Expand tasks, each run in a new Project.
 */
package com.galtedex.mes.common.util;

import java.io.File;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Expand;
import org.apache.tools.ant.taskdefs.Zip;
import org.apache.tools.ant.types.FileSet;

public class ZipUtil {
	public static final void zip(String src, String dest) {
		File f = new File(src);
		if (!f.exists()) {
			throw new RuntimeException(src + " don't exist！");
		}
		Project prj = new Project(); 
		FileSet fileSet = new FileSet(); 
		fileSet.setProject(prj);
		// A directory contributes the files beneath it, while a single file is added on its own.
		if (f.isDirectory()) {
			fileSet.setDir(f);
		} else {
			fileSet.setFile(f);
		}
		Zip zip = new Zip();
		zip.setProject(prj);
		zip.setDestFile(new File(dest));
		zip.addFileset(fileSet);
		zip.execute(); //执行压缩  
	}
	
	/**
	 * Existing files under dest are overwritten, and src is not checked for existence first,
	 * unlike zip.
	 */
	public static final void unZip(String src, String dest) {
		Expand expand = new Expand();
		expand.setProject(new Project());
		expand.setSrc(new File(src)); //设置src属性，为指定要解压缩的zip文件 
		expand.setOverwrite(true); //设置覆盖已有文件 
		expand.setDest(new File(dest)); //设置dest属性，解压目录 
		expand.execute();  //执行解压  
	}

	public static void main(String[] args) {
		ZipUtil.zip("e:/101.txt", "e:/101.zip");
	}
}
