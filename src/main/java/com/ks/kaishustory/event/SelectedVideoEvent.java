package com.ks.kaishustory.event;

import java.util.List;

public class SelectedVideoEvent {
    public List<Object> photoList;
}
