/*
 * Serializable response holding the user's HP as a public int.
 */
package com.ks.kaishustory.edenpage.data.protocol;

import java.io.Serializable;

public class EdenHpInfo implements Serializable {
    public int userHp;
}
