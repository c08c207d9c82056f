/*
 * Mutable holder for a book listing response: a total plus separate discount and free Bookstore
 * lists. All three are public fields that the getters and setters also reach, and the lists stay
 * null until set.
 */
package com.tortemex.openbook.datas;

import com.tortemex.openbook.entity.Bookstore;

import java.io.Serializable;
import java.util.List;

public class BookLImitData implements Serializable {

	public int total;
	
	public List<Bookstore> discountbooks;

	public List<Bookstore> freebooks;

	public int getTotal() {
		return total;
	}

	public List<Bookstore> getDiscountbooks() {
		return discountbooks;
	}

	public List<Bookstore> getFreebooks() {
		return freebooks;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setDiscountbooks(List<Bookstore> discountbooks) {
		this.discountbooks = discountbooks;
	}

	public void setFreebooks(List<Bookstore> freebooks) {
		this.freebooks = freebooks;
	}
	
}
