package com.nortevio.domain;

/**
 * A key of the server domains that an AltDomainLoader supplies (ServerType).
 */
public interface AltDomainKey {
}
