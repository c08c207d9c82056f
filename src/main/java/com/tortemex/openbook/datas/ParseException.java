/*
 * Checked exception with no message, thrown by OriginalListDatas.parseJSON on empty or undecodable
 * input.
 */
package com.tortemex.openbook.datas;

public class ParseException extends Exception {
}
