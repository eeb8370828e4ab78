/*
 * Orders folders with the folder whose path is "-1" first, then the one titled "Camera", then the
 * rest by title.
 */
package com.renletra.adapter;

import com.renletra.obj.ImageItemList;

import java.util.Comparator;

class FolderOrderComparator implements Comparator {
	final FolderListAdapter adapter;

	FolderOrderComparator(FolderListAdapter adapter) {
		this.adapter = adapter;
	}


	@Override
	public int compare(Object arg0, Object arg1) {
		// 输入参数，按照逻辑进行排序处理
		return compareFolders((ImageItemList) arg0, (ImageItemList) arg1);
	}

	/**
	 * A low rank needs both values to be non-null; a null path or title gives 1000, like any other
	 * folder.
	 */
	private int rankOf(String folderId, String title) {
		int weight = 1000;
		if (title != null && folderId != null) {
			if (folderId.equals("-1")) {
				weight = 0;
			} else if (title.equals("Camera")) {
				weight = 1;
			}
		}
		return weight;
	}

	/**
	 * When either rank is below 1000, the result is l - r. "-1" against "Camera" gives -1, and
	 * "Camera" against another folder gives -999. Two "Camera" folders compare equal without
	 * looking at their titles.
	 */
	public int compareFolders(ImageItemList folder1, ImageItemList folder2) {
		
		//获取每个ImageItemList的权重信息
		int l = rankOf(folder1.getPath(), folder1.getTitle());
		int r = rankOf(folder2.getPath(), folder2.getTitle());
		
		//如果两个权重都为1000
		if (l == 1000 && r == 1000) {
			//根据各自的文件夹名称，按照字典顺序升序排列
			if (folder1.getTitle() == null || folder2.getTitle() == null) {
				// A null title sorts before any non-null title, and two null titles compare equal.
				return folder1.getTitle() == null ? (folder2.getTitle() == null ? 0 : -1) : 1;
			}
			return folder1.getTitle().compareTo(folder2.getTitle());
		}
		
		//因为"-1"的权重为0，"Camera"的权重为1，其余为1000
		//所以按权重升序排列
		return l - r;
	}
}
