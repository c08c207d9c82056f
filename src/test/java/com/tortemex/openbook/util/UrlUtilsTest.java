/*
 * Checks that UrlUtils.setQueries puts an edited query map back onto a URL, with only page
 * changed.
 */
package com.tortemex.openbook.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class UrlUtilsTest {

    @Test
    public void replacesOneQueryAndKeepsTheOthers() {
        String url = "http://rc.example/RC/bookstore/list.htm?type=3&page=1";
        HashMap<String, String> queries = UrlUtils.getQueries(url);
        queries.put("page", "2");
        String next = UrlUtils.setQueries(url, queries);
        // The maps are compared, not the strings, so the order of the queries in the result may
        // differ.
        assertEquals(UrlUtils.getQueries(next), queries);
        assertEquals("http://rc.example/RC/bookstore/list.htm", next.substring(0, next.indexOf('?')));
    }
}
