package com.belvenix.net.dto;

import java.io.Serializable;

/** A programme of the live channel list. */
public class ReciverShowDto implements Serializable {
}
