/*
 * Splits the query part of a URL into a key/value map, and rewrites a URL's query from such a map;
 * neither direction decodes nor encodes.
 */
package com.tortemex.openbook.util;

import java.util.HashMap;

public class UrlUtils {

    public static HashMap<String, String> getQueries(String url) {

        HashMap<String, String> queries = new HashMap<String, String>();
        if (url != null) {
            int qIdex = url.indexOf('?');
            if (qIdex != -1) {
                String sub = url.substring(qIdex + 1);
                String[] queryArr = sub.split("&");
                for (String query : queryArr) {
                    // Example: "p?x=1&y&z=" gives {x=1, y="", z=""}. For "k=a=b" only "a" is kept.
                    // A repeated key keeps its last value.
                    String pair[] = query.split("=");
                    if (pair.length > 1) {
                        queries.put(pair[0], pair[1]);
                    } else {
                        queries.put(pair[0], "");
                    }
                }
            }
        }
        return queries;
    }

    public static String setQueries(String url, HashMap<String, String> queries) {

        // Without '?' the URL comes back unchanged; otherwise everything after '?' is replaced, in
        // HashMap order rather than the original order. An empty map leaves "...?", and the final
        // substring then drops the '?'.
        int qidx = url.indexOf('?');
        if (qidx != -1) {
            StringBuilder sb = new StringBuilder(url.substring(0, qidx + 1));
            for (String key : queries.keySet()) {
                sb.append(key + "=" + queries.get(key) + "&");
            }
            url = sb.substring(0, sb.length() - 1);
        }
        return url;
    }
}
