/*
 * Static helpers in three groups: reading unsigned big-endian 16- and 32-bit values and floats
 * from a file stream, throwing EOFException with the stream position when bytes run out; finding
 * local network addresses; and converting a packed floating-point format (24-bit mantissa at the
 * top, sign at bit 7, 7-bit exponent at the bottom) to an int or to IEEE single bits.
 */
package services;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class Utility {

	/**
	 * Returns the 1-based position of the first zero byte, 0 if there is none.
	 * The start position is not used.
	 */
	public static int indexOf(byte[] aCollection, int startWord) {
		// Example: for {5, 0, 7} the zero is at index 1, so the result is 2.
		for (int index = 0; index < aCollection.length; index++) {
			if (aCollection[index] == 0) {
				return index + 1;
			}
		}
		return 0;		
	}

	public static int readBigEndianWord(FileInputStream stream)
			throws IOException {
		int next = stream.read();
		if (next == -1) {
			throw new EOFException("Unexpected end of file at offset "
					+ stream.getChannel().position());
		}
		int last = stream.read();
		if (last == -1) {
			throw new EOFException("Unexpected end of file at offset "
					+ stream.getChannel().position());
		}
		// High byte first: bytes 0x12 then 0x34 give 0x1234, which is 4660; the result always lies
		// in 0..65535.
		return ((next & 0xFF) * 256 + (last & 0xFF));
	}

	public static long readBigEndianLongWord(FileInputStream stream)
			throws IOException {
		// A long keeps four bytes unsigned: FF FF FF FF yields 4294967295 instead of -1.
		long value = 0;
		for (int i = 0; i < 4; i++) {
			int next = stream.read();
			if (next == -1) {
				throw new EOFException("Unexpected end of file at offset "
						+ stream.getChannel().position());
			}
			value = value * 256 + (next & 0xFF);
		}
		return value;
	}

	public static float readBigEndianFloat(FileInputStream stream)
			throws IOException {
		// An int keeps the raw 32-bit pattern, which may overflow into negative values on purpose,
		// for the bit conversion below.
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int next = stream.read();
			if (next == -1) {
				throw new EOFException("Unexpected end of file at offset "
						+ stream.getChannel().position());
			}
			value = value * 256 + (next & 0xFF);
		}
		return Float.intBitsToFloat(ffp2ieee(value));
	}

	public static String getCurrentEnvironmentNetworkIp(Class<? extends InetAddress> type) {
	    // Falls back to the host's own address, then to the loopback literal, when no interface
	    // address fits.
	    InetAddress inetAddress = guessInetAddressFromNetworkInterfaceAddress(type);
	    if (inetAddress != null) {
	    	return inetAddress.getHostAddress();
	    }	    
	    try {
			return InetAddress.getLocalHost().getHostAddress(); // fallback.
		} catch (UnknownHostException e) {
			return "127.0.0.1";
		}
	}

	/**
	 * Picks an address of the given type from a non-loopback interface,
	 * preferring one that has a broadcast address.
	 */
	private static InetAddress guessInetAddressFromNetworkInterfaceAddress(Class<? extends InetAddress> type) {
	    Enumeration<NetworkInterface> networkInterfaces = null;
		try {
			networkInterfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			return null;
		}
	    if (networkInterfaces == null) {
	    	return null;
	    }
	    InetAddress result = null;
	    while (networkInterfaces.hasMoreElements()) {
	        NetworkInterface networkInterface = networkInterfaces.nextElement();
	        try {
				// Interfaces whose state cannot be queried are skipped without stopping the
				// search.
				if (!networkInterface.isLoopback()) {
					for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
						InetAddress address = interfaceAddress.getAddress();
						// The last matching address is kept as a fallback, but the first one that
						// has a broadcast address is returned at once; IPv6 addresses have none.
						if (type.isInstance(address)) {
							result = address;
							if (interfaceAddress.getBroadcast() != null) {
								return result;
							}
						}
					}
				}
			} catch (SocketException e) {
			}
	    }
	    return result;
	}

	/**
	 * If this inetAddress is in the list of addresses bound to a local device, it is local.
	 * Loopback addresses are also local.
	 */
	public static boolean isLocalNetworkAddress(InetAddress inetAddress) {
		if (inetAddress.isLoopbackAddress()) {
			return true;
		}
		// contains uses InetAddress.equals, which compares the raw address bytes.
		return getLocalInetAddresses().contains(inetAddress);
	}

	static List<InetAddress> getLocalInetAddresses() {
	    Enumeration<NetworkInterface> networkInterfaces = null;
	    List<InetAddress> result = new ArrayList<InetAddress>();
		try {
			networkInterfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			return result;
		}
	    if (networkInterfaces == null) {
	    	return result;
	    }
	    while (networkInterfaces.hasMoreElements()) {
	        // Unlike the guessing method, loopback interfaces and addresses of every type are
	        // included.
	        Enumeration<InetAddress> inetAddress = networkInterfaces.nextElement().getInetAddresses();
	            while(inetAddress.hasMoreElements()) {
	                result.add(inetAddress.nextElement());
	            }
	    }
	    return result;
	}

	/**
	 * Masks for the packed format: mantissa in the top 24 bits, exponent in the low 7 bits, sign
	 * at bit 7.
	 */
	private static final int FFPMantisse_Mask = 0xFFFFFF00;
	private static final int FFPExponent_Mask = 0x7F;
	private static final int FFPSign_Mask =     0x80;

	/**
	 * Converts to an int by truncation: an exponent above 96 saturates by sign, 64 or below gives
	 * 0, otherwise the mantissa shifts right by 32-(exp-64). Example: 0x80000041 has exponent 65,
	 * so the shift is 31 and the result is 1.
	 */
	public static int spFix(int aValue) {
		byte exp = (byte)(aValue & FFPExponent_Mask);
		if (exp > 96) {
			if ((aValue & FFPSign_Mask) != 0) {
				return Integer.MIN_VALUE;
			} else {
				return Integer.MAX_VALUE;
			}
		} else {
			int result = exp <= 64 ? 0 : (aValue & FFPMantisse_Mask) >>> (32-(exp-64));
			if (0 == result) {
				return 0;
			}
			// At exponent 96 the shift is zero, and a mantissa of exactly 0x80000000 would read as
			// MIN_VALUE, so it is mapped to MAX_VALUE.
			if (Integer.MIN_VALUE == result) {
				return Integer.MAX_VALUE;
			}
            if ((aValue & FFPSign_Mask) != 0) {
                return -result;
            } else {
                return (result);
            }
		}
	}

	public static int ieee2ffp(int ieee) {
		return 0;
	}
	
	public static int ffp2ieee(int ffp) {
		// The left shift drops the leading mantissa bit, which IEEE keeps implicit; the xor and
		// signed halving turn exponent e into e-64, and (e-64-130)&0xFF equals e+62, the IEEE
		// biased exponent. Example: 0x80000041 gives exponent 127 and, after the rotate by 7,
		// returns 0x3F800000, the bits of 1.0.
		int value = ffp << 1;
		if (value == 0) {
			return 0;
		} else {
			byte unbiasedExponent = (byte)((value & 0xFF) ^ 128);
			unbiasedExponent = (byte)(unbiasedExponent >> 1);
			int exponent = (unbiasedExponent - 130) & 0xFF;
			
			int bits = ((value & 0xFF00) | exponent) << 16;
			bits |= (value & 0xFFFF0000) >>> 16;
			bits = Integer.rotateLeft(bits, 7);
			return bits;
		}			
	}
}
