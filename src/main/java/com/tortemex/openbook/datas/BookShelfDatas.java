/*
 * Bookshelf model kept as an ArrayList of BookShelfItem, with helpers that select items by shelf
 * type and id. filter and the copy constructor put the same item objects into a new list, so a
 * change to an item shows through every list that holds it. updateReadProgress uses findItemById
 * to locate one item and replace its progress with a new ReadProgress.
 */
package com.tortemex.openbook.datas;

import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.CurrentReadMessage;
import com.tortemex.openbook.entity.ReadProgress;

import java.util.ArrayList;

/**
 * 书架数据模型
 */
public class BookShelfDatas extends ArrayList<BookShelfItem> {
	private static final long serialVersionUID = -6369492169342138869L;

	/**
	 * Shallow copy: the new list holds the very same item objects as datas.
	 */
	public BookShelfDatas(BookShelfDatas datas) {
		for (BookShelfItem item : datas) {
			add(item);
		}
	}

	public BookShelfDatas(int size) {
		super(size);
	}

	public BookShelfDatas() {

	}

	/**
	 * 筛选各个货架架上的书
	 */
	public BookShelfDatas filter(ShelfType shelfType) {
		// Sized to the full list, which is the most the result can hold. A null shelfType matches
		// every item, so filter(null) returns a copy of the whole shelf.
		BookShelfDatas datas = new BookShelfDatas(this.size());
		for (int i = 0; i < this.size(); i++) {
			if (null == shelfType
					|| shelfType == this.get(i).getShelfType()) {
				datas.add(this.get(i));
			}
		}
		return datas;
	}

	/**
	 * 根据ID寻找item
	 * 
	 * @param shelfType
	 * @param id
	 * @return 找到返回item 否则null；
	 */
	public BookShelfItem findItemById(ShelfType shelfType, String id) {
		// A null id returns null without scanning. Otherwise the first item with the same shelf
		// type and an equal id wins.
		if (null != id)
			for (BookShelfItem item : this) {
				if (item.getShelfType() == shelfType) {
					if (id.equals(item.getId())) {
						return item;
					}
				}
			}
		return null;
	}

	/**
	 * 根据ID找到item中的阅读进度
	 * 
	 * @param shelfType
	 * @param id
	 */
	public ReadProgress findReadProgressById(ShelfType shelfType, String id) {
		// Same matching rule as findItemById, but the id is compared by calling equals on the id
		// itself, so callers must pass a non-null id.
		for (BookShelfItem item : this) {
			if (item.getShelfType() == shelfType) {
				if (id.equals(item.getId())) {
					return item.getReadProgress();
				}
			}
		}
		return null;
	}

	/**
	 * 重新设置所有书的阅读进度
	 */
	public void resetProgress() {
		for (BookShelfItem item : this) {
			item.resetProgress();
		}
	}

	/**
	 * 更新阅读进度
	 * 
	 * @param message
	 */
	public void updateReadProgress(CurrentReadMessage message) {
		// 找到对应的item
		BookShelfItem currentItem = this.findItemById(message.type, message.id);
		// A message whose type and id match no item is silently ignored.
		if (null != currentItem) {
			currentItem.setReadProgress(new ReadProgress(message.currentChapter,
					message.allOffset, message.size, message.currentRead));
		}
	}
}
