/*
 * Stand-in for the Midas billing SDK (a billing service, not rebuilt here): a game-currency order.
 */
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
