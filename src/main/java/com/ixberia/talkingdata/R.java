package com.ixberia.talkingdata;

public final class R {
  private R() {}
}
