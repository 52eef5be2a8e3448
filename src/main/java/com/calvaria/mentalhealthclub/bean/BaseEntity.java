package com.calvaria.mentalhealthclub.bean;

import java.io.Serializable;

/**
 * Base of the beans that travel between screens as Serializable extras.
 */
public class BaseEntity implements Serializable {
}
