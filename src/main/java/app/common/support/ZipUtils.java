/*
 * Zips a folder tree into one archive and extracts an archive into a directory, reporting
 * whole-percent progress to a listener as bytes are copied. Both zipFolder and unzip reset the
 * shared counters and set the byte total first, then stream data through updateProgress, so two
 * jobs on one instance would mix their counts. zipFolder reports errors through onFailure while
 * unzip throws them, and each extracted path is checked to stay inside the target directory.
 */
package app.common.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils{
	public ZipProgressListener listener;
	/**
	 * Running byte count and the expected total that percentages are computed against.
	 */
	public int processedBytes, totalBytes;
	public int lastReportedPercent = 0;

	public ZipUtils(ZipUtils.ZipProgressListener listener){
		this.listener = listener;
	}

	public void zipFolder(String srcFileString, String zipFileString){
		try{
			// 清空计数器
			processedBytes = 0;
			lastReportedPercent = 0;
			// The total is the source folder size, so the percentage tracks raw file bytes read,
			// not compressed output.
			totalBytes = (int)StorageUtil.getFolderSize(new File(srcFileString));

			// 创建Zip包
			ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
			// 打开要压缩的源文件
			File file = new File(srcFileString);
			// 开始压缩
			addToZip(file.getParent() + File.separator, file.getName(), outZip);
			// 完成和关闭
			outZip.finish();
			outZip.close();
		}catch(Exception e){
			e.printStackTrace();
			listener.onFailure();
		}
	}

	/**
	 * 开始压缩文件
	 */
	public void addToZip(String folderString, String fileString, ZipOutputStream zipOutputSteam)
			throws IOException{
		if(zipOutputSteam == null) return;
		File file = new File(folderString + fileString);
		if(file.isFile()){
			ZipEntry zipEntry = new ZipEntry(fileString);
			FileInputStream inputStream = new FileInputStream(file);
			zipOutputSteam.putNextEntry(zipEntry);
			int len;
			byte[] buffer = new byte[1024 * 4];
			while((len = inputStream.read(buffer)) != -1){
				updateProgress(len);
				zipOutputSteam.write(buffer, 0, len);
			}
			inputStream.close();
			zipOutputSteam.closeEntry();
		}else{
			String fileList[] = file.list();
			// 如果没有子文件，则添加进去即可
			if(fileList.length <= 0){
				ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
				zipOutputSteam.putNextEntry(zipEntry);
				zipOutputSteam.closeEntry();
			}
			// 如果有子文件, 递归添加子文件
			for(int i = 0; i < fileList.length; i++){
				// folderString stays fixed while fileString grows, so entry names remain relative
				// to the source's parent.
				addToZip(folderString, fileString + File.separator + fileList[i], zipOutputSteam);
			}
		}
	}

	/**
	 * 解压前获取压缩文件解压后的文件总大小。
	 */
	public int getUncompressedSize(String zipFile){
		int totalSize = 0;
		try{
			ZipFile zFile = new ZipFile(zipFile);
			Enumeration<?> entries = zFile.entries();
			// 循环遍历
			while(entries.hasMoreElements()){
				final ZipEntry entry = (ZipEntry)entries.nextElement();
				// Sums the declared uncompressed sizes; an IOException is only printed and the
				// partial sum is returned.
				totalSize += entry.getSize();
			}
			zFile.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		return totalSize;
	}

	/**
	 * 解压文件
	 */
	public void unzip(String zipFile, String location) throws IOException{
		// 清空计数器
		processedBytes = 0;
		lastReportedPercent = 0;
		totalBytes = getUncompressedSize(zipFile); // 首先添加数据源长度
		// 读取压缩包
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		while(true){
			ZipEntry entry;
			if((entry = in.getNextEntry()) == null) break;
			String fileName = entry.getName();
			if(entry.isDirectory()){
				// Drops the trailing slash, so img/ becomes img.
				String subEntry = fileName.substring(0, fileName.length() - 1);
				File dir = resolveEntry(location, subEntry);
				dir.mkdirs();
			}else{
				File unzipFile = resolveEntry(location, fileName);
				StorageUtil.mkdirsForFile(location + File.separator + fileName);
				unzipFile.createNewFile();
				FileOutputStream out = new FileOutputStream(unzipFile);
				byte[] buffer = new byte[1024];
				int bufferLength;
				while((bufferLength = in.read(buffer)) != -1){
					out.write(buffer, 0, bufferLength);
					updateProgress(bufferLength);
					out.flush();
				}
				out.close();
			}
		}
		in.close();
	}

	private static File resolveEntry(String location, String name) throws IOException{
		// Canonical paths resolve .. and links, so an entry such as ../x lands outside the base
		// and is rejected with an IOException.
		String basePath = new File(location + File.separator).getCanonicalPath();
		File target = new File(location + File.separator + name);
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if(!targetPath.equals(basePath) && !targetPath.startsWith(prefix)){
			throw new IOException("Zip entry is outside of the target directory: " + name);
		}
		return target;
	}

	public final void updateProgress(int len){
		processedBytes += len;
		// Example: 2048 of 8000 bytes gives 25; the listener hears a value only when it rises
		// above the last one reported.
		int currentPercent = (int)(processedBytes / (totalBytes * 1f) * 100);
		if(lastReportedPercent < currentPercent){
			lastReportedPercent = currentPercent;
			listener.onProgress(currentPercent);
		}
	}

	public interface ZipProgressListener{
		void onProgress(int percent);
		void onFailure();
	}
}
