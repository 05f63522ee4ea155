package com.jalralin.collagemaker.store.bean;

/**
 * The texts of a store item in one language: its title and the price shown when billing knows none.
 */
public class StoreItemDetail {
    public String title;
    public String price;
}
