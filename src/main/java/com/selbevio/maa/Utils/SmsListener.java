/*
 * Callback contract whose one method receives a message's text string.
 */
package com.selbevio.maa.Utils;

public interface SmsListener {
        public void messageReceived(String messageText);
}
