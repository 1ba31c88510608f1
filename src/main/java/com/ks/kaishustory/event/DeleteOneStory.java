package com.ks.kaishustory.event;

public class DeleteOneStory {
    public String alreadyDeleteStory;
}
