// Stand-in for vivo push UPSNotificationMessage.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
