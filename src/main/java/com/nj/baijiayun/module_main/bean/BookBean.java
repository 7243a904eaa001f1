/*
 * Read-only model of one book in the home list. No setter or constructor writes the private
 * fields, so they keep their defaults unless something fills them reflectively, as a JSON parser
 * does.
 */
package com.nj.baijiayun.module_main.bean;

/**
 * A book as the home page lists it.
 */
public class BookBean {
    private int id;
    private String title;
    private boolean coupon;
    private String instruction;
    private String cover;
    private double price;
    private double underlinedPrice;
    private String author;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasCoupon() {
        return coupon;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getCover() {
        return cover;
    }

    public double getPrice() {
        return price;
    }

    public double getUnderlinedPrice() {
        return underlinedPrice;
    }

    public String getAuthor() {
        return author;
    }
}
