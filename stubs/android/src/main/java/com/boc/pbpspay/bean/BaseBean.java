// Stand-in for the base bean of the BOC pay SDK (com.boc.pbpspay.bean), not served here.
package com.boc.pbpspay.bean;

/**
 * Base of the pay SDK's data classes (the app's ThirdInfo extends it); it adds no fields.
 */
public class BaseBean {
}
