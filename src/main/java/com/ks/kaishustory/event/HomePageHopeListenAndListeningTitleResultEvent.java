package com.ks.kaishustory.event;

public class HomePageHopeListenAndListeningTitleResultEvent {
    private String showMore;

    public String getShowMore() {
        return showMore;
    }
}
