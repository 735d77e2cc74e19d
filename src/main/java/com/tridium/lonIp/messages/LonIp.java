package com.tridium.lonIp.messages;

/**
 * LonIp is implemented by the parts of the LonWorks/IP (EIA-852) link.
 */
public interface LonIp
{
}
