/*
 * Treats status values 1 through 4 as subscribed and any other value as not.
 */
package com.edu.eduapp.function.homepage;

public class FriendStatusUtil {

    public boolean isSubscribe(int status) {
        if (status == 1 || status == 2 || status == 3 || status == 4)
            return true;
        return false;
    }
}
