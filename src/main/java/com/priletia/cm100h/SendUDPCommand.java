/*
 * Frames a command for the printer and writes it through Global.mConnectedThread. Both methods
 * return the result of that write, or false when there is no connection thread. Framing depends on
 * Global.builOfAgent: the Domino build prefixes "DM" without padding, and any other build sends
 * the raw bytes zero-padded to at least 700.
 */
package com.priletia.cm100h;

import com.priletia.cm100h.utils.EnumApp;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.commons.lang3.ArrayUtils;

public class SendUDPCommand {
    public static final int port = 8080;
    public static DatagramSocket socket;
    static InetAddress printer_ip;

    public static boolean send_data_in_byte(byte[] data_byte_array)
    {
        boolean sent = false;
        byte[] byte_send = new byte[0];

        if (Global.builOfAgent == EnumApp.BuildOfAgent.Domino) {
            byte_send = ArrayUtils.addAll(byte_send, "DM".getBytes());
            byte_send = ArrayUtils.addAll(byte_send, data_byte_array);
        }
        else
        {
            byte_send = ArrayUtils.addAll(byte_send, data_byte_array);
            // Shorter payloads are padded with zero bytes up to exactly 700: a 10-byte command
            // gets 690 zeros. Payloads of 700 bytes or more are sent unpadded.
            if (byte_send.length<700)
            {
                byte[] bytes_padding = new byte[700-byte_send.length];
                byte_send = ArrayUtils.addAll(byte_send, bytes_padding);
            }
        }

        if (Global.mConnectedThread!=null)
            sent = Global.mConnectedThread.write(byte_send);
        else
            sent = false;
        return sent;
    }

    public static boolean send_message(String message)
    {
        boolean sent = false;

        // An empty message sends nothing and reports true.
        if (!message.equals("")) {
            byte[] byte_send = new byte[0];
            if (Global.builOfAgent == EnumApp.BuildOfAgent.Domino){
                String order = "DM";
                order +=message;
                // getBytes() encodes with the platform default charset, here and in the padded
                // branch.
                byte_send = order.getBytes();
            } else {
                byte_send = ArrayUtils.addAll(byte_send, message.getBytes());
                if (byte_send.length<700)
                {
                    byte[] bytes_padding = new byte[700-byte_send.length];
                    byte_send = ArrayUtils.addAll(byte_send, bytes_padding);
                }
            }

            if (Global.mConnectedThread!=null) {
                sent = Global.mConnectedThread.write(byte_send);
                return sent;
            }

            else
                sent = false;
        }else
            return true;
        return sent;
    }

}
