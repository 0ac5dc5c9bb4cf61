/*
 * Serializable holder for one listed book's file name and title.
 */
package model;

import java.io.Serializable;

public class BookInfo implements Serializable {
    public String fileName;
    public String title;
}
