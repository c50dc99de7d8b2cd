// Stand-in for the Baidu Map search SDK (BaiduMapSDK_Search), which no registry here serves.
// The base of every search result: its error state.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_TIME_OUT,
        NETWORK_ERROR
    }

    public ERRORNO error;

    public SearchResult() {
        this(ERRORNO.NO_ERROR);
    }

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}
