package com.braronix.sdk.bean;

import java.util.List;

/**
 * One page of a paged list; lastPage is the number of the last page.
 */
public class PageBean<T> {
    public int lastPage;
    public List<T> data;
}
