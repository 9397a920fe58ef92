/*
 * Reply that carries only BaseMode's code and msg.
 */
package com.galdaria.icheck.mode;

public class SMSMode extends BaseMode {
}
