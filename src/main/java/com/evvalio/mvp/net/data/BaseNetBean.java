package com.evvalio.mvp.net.data;

/**
 * Envelope of the older responses; T is the type of their payload.
 */
public class BaseNetBean<T> {
}
