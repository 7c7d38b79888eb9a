/*
 * Declares no fields; only its Serializable marker.
 */
package com.belvenix.response;

import java.io.Serializable;

public class JoinDetailDataPos implements Serializable {
}
