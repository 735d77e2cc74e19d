// Stand-in for the host framework's security provider interface: only what this project calls.
package com.tridium.nre.security;

/**
 * The source of a host's security settings; the crypto core keeps one set of stores per provider.
 */
public interface ISecurityInfoProvider
{
}
