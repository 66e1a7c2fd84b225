/*
 * Wraps a data map from a native view as a "topMessage" event, which dispatch passes with the view
 * id to the emitter's receiveEvent.
 */
package com.sytetor.msmds.msmdsWebView.events;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class TopMessageEvent extends Event<TopMessageEvent> {
  public static final String EVENT_NAME = "topMessage";

  private final WritableMap mEventData;
  private final int viewId;

  public TopMessageEvent(int viewId,WritableMap eventData) {
    super();
    // init records the view id on the base Event; the separate field is what dispatch sends.
    init(viewId);
    this.viewId = viewId;
    this.mEventData = eventData;
  }



  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    rctEventEmitter.receiveEvent(viewId, EVENT_NAME, mEventData);
  }

  @Override
  public boolean canCoalesce() {
    // Returning false keeps each message from being merged with a pending one, so the coalescing
    // key below goes unused.
    return false;
  }

  @Override
  public short getCoalescingKey() {
    return 0;
  }

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }


}
