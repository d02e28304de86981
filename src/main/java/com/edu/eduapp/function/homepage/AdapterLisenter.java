/*
 * Declares three callbacks: two take a list position and one takes an int flag.
 */
package com.edu.eduapp.function.homepage;

public interface AdapterLisenter {
    void deleteItem(int position);
    void isTop(int isTop);
    void intentChat(int position);
}
