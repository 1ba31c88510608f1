package com.ks.kaishustory.homepage.ui.event;

public class HomeGroupLoadFinishEvent {
}
