// Stand-in for the host framework's basic-driver pollable: only what this project calls.
package com.tridium.basicdriver.util;

import javax.baja.driver.util.BPollFrequency;

public interface BIBasicPollable
{
  void poll();

  BPollFrequency getPollFrequency();
}
