package com.melnofen.models;

/**
 * Older name of the check-updates reply; it has the same envelope and content as
 * SynchAssetsResponse.
 */
public class SyncDataResponse extends SynchAssetsResponse {
}
