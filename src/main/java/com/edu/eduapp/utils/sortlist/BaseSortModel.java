package com.edu.eduapp.utils.sortlist;

/**
 * A list row sorted by its name's first letter (A-Z, "#" for anything else).
 */
public class BaseSortModel<T> {
    /**
     * One letter A-Z, or "#"; set by SortHelper.
     */
    public String firstLetter;
    /**
     * Upper-case pinyin; rows are ordered by it.
     */
    public String sortKey;
    private T bean;

    public String getFirstLetter() {
        return firstLetter;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }
}
