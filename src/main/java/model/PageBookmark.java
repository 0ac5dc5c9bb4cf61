/*
 * Serializable holder for one bookmarked page number, stored one-based.
 */
package model;

import java.io.Serializable;

public class PageBookmark implements Serializable {
    public int page;
}
