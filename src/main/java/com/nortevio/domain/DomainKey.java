package com.nortevio.domain;

/**
 * A key of the page domains that a DomainLoader supplies (PageType).
 */
public interface DomainKey {
}
