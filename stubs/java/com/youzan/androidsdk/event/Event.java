// Stand-in for the Youzan shop SDK's Event: something a shop page asks of the app.
package com.youzan.androidsdk.event;

public interface Event {
}
