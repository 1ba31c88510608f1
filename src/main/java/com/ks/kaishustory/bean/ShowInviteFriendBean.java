package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class ShowInviteFriendBean implements Serializable {
    public int inviteLastCount;
    public ShowInviteFriendBean() {
    }
}
