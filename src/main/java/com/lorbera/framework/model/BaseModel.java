package com.lorbera.framework.model;

import java.io.Serializable;

/**
 * Empty Serializable base so subclasses can be passed in Intents or Bundles without each declaring
 * the interface.
 */
public class BaseModel implements Serializable {
}
