/*
 * Signs hashes and reads public keys on an ECC508 hardware security module by exchanging text
 * lines through files under a base directory, which defaults to /dev/hsm. Each key slot is a
 * directory named "id" plus a slot number, holding a "sign" file and a "pubkey" file. Signing
 * writes a "SIGN:<seq>:<hash hex>" line to the slot's sign file and then reads one response line
 * back from that same file; the public key is read as one "PUBKEY:" line. Module properties come
 * from a "props" file that is loaded once and cached, and the constructor rejects the module
 * unless both versions in that file are "1.0". File access runs inside privileged blocks, and the
 * signing methods check the caller's permission before entering them.
 */
package com.tridium.hsm.provider.qnx;

import com.tridium.hsm.provider.HsmEngine;
import com.tridium.hsm.provider.HsmIdentifier;
import com.tridium.hsm.provider.HsmSigningPermission;
import com.tridium.hsm.provider.HsmUtils;
import com.tridium.hsm.provider.TridiumHsmProvider;
import com.tridium.hsm.provider.ecc508.Ecc508Identifier;
import com.tridium.hsm.provider.ecc508.Ecc508PrivateKey;
import com.tridium.hsm.provider.ecc508.Ecc508PublicKey;
import com.tridium.hsm.provider.ecc508.Ecc508Signature;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.AccessController;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;

public final class Ecc508QnxRmEngine implements HsmEngine {

    /**
     * Root directory used by the no-argument constructor; every slot and props path is built
     * beneath it.
     */
    public static final String DEFAULT_BASE_PATH = "/dev/hsm";

    // base file names
    public static final String ID_NAME = "id";
    /**
     * Names of the files inside each slot directory; the sign file is written with a request and
     * then read for the reply.
     */
    public static final String SIGN_FILE_PATH = "sign";
    public static final String PUBKEY_FILE_PATH = "pubkey";

    /**
     * Request and response prefixes, each followed by a colon on the wire.
     */
    public static final String SIGN_CMD = "SIGN";
    public static final String PUBKEY_CMD = "PUBKEY";

    /**
     * Any response line beginning with this prefix is turned into an exception instead of being
     * parsed.
     */
    public static final String ERROR_CMD = "ERROR";


    public Ecc508QnxRmEngine() {
        this(DEFAULT_BASE_PATH);
    }

    /**
     * basePath must be assigned before getProperties is called, because that method builds the
     * props path from it; a missing or unreadable props file makes the constructor throw
     * SecurityException.
     */
    public Ecc508QnxRmEngine(String basePath) {
        this.basePath = basePath;

        String configurationVersion = getProperties().get("configuration_version");
        String interfaceVersion = getProperties().get("interface_version");
        // Only the exact string "1.0" is accepted; for example "1.1", or a missing key, throws
        // before the interface version is looked at.
        if (configurationVersion == null || !"1.0".equals(configurationVersion)) {
            throw new UnsupportedOperationException("ecc508 hsm unsupported configuration version: " + (configurationVersion != null ? configurationVersion : "null"));
        }

        // Module details are logged only once both versions have passed.
        if (interfaceVersion != null && "1.0".equals(interfaceVersion)) {
            TridiumHsmProvider.fine("hsm.ecc508", "Ecc508 serial number = " + getProperties().get("serial_number"));
            TridiumHsmProvider.fine("hsm.ecc508", "Ecc508 configuration date time = " + getProperties().get("configuration_date_time"));
            TridiumHsmProvider.fine("hsm.ecc508", "Ecc508 configuration version = " + configurationVersion);
            TridiumHsmProvider.fine("hsm.ecc508", "Ecc508 interface version = " + interfaceVersion);
        } else {
            throw new UnsupportedOperationException("ecc508 hsm unsupported interface version: " + (interfaceVersion != null ? interfaceVersion : "null"));
        }
    }


//////////////////////////////////////////////////////////////////////////
//  HsmEngine Implementation
//////////////////////////////////////////////////////////////////////////

    @Override
    public byte[] signHash(final PrivateKey privateKey, final byte[] hash)
            throws SignatureException {
        // Everything runs inside this try so that failures other than SignatureException, such as
        // I/O or permission errors, reach the caller wrapped in a SignatureException.
        try {
            if (!(privateKey instanceof Ecc508PrivateKey)) {
                throw new SignatureException("invalid private key, expecting Ecc508PrivateKey");
            }

            // A fresh random sequence number ties the reply to this request. Long.toHexString
            // drops leading zeros and shows negative values as 16 two's-complement digits, so
            // seqId 255 gives the header "SIGN:ff".
            long seqId = SEQ_GEN.nextLong();
            final StringBuilder req = new StringBuilder();
            req.append(SIGN_CMD).append(":");
            req.append(Long.toHexString(seqId));
            // The header is captured before the second colon and the hash are appended, so it
            // reads "SIGN:<seq>" and is compared as a prefix of the reply.
            final String expectedHeader = req.toString();
            req.append(":");
            req.append(HsmUtils.bytesToHex(hash));
            // The newline ends the request line; the module's reply is likewise read as a single
            // line.
            req.append("\n");

            TridiumHsmProvider.fine("hsm.ecc508", "signing req : " + req.toString());

            // The write must come before the read, since the reply is read from the same sign file
            // the request was written to.
            writeSignHash((Ecc508PrivateKey) privateKey, req.toString());

            String resp = readSignHash((Ecc508PrivateKey) privateKey);
            if (resp != null) {
                if (resp.startsWith(ERROR_CMD)) {
                    throw new SignatureException("error response: " + resp);
                }

                TridiumHsmProvider.fine("hsm.ecc508", "signing resp : " + resp);

                // A reply whose header does not match this request's sequence number is not
                // parsed; it falls through to the exception below. Example: with header "SIGN:ff",
                // the reply "SIGN:ff:AB12" is cut at index 7 + 1 = 8, leaving "AB12".
                if (resp.startsWith(expectedHeader)) {
                    // trim response
                    resp = resp.substring((expectedHeader.length() + 1 /*:*/));
                    try {
                        // The hex signature is decoded to bytes and then reshaped by
                        // convertEcc508Signature; an IOException from that step becomes a
                        // SignatureException.
                        return Ecc508Signature.convertEcc508Signature(HsmUtils.hexToBytes(resp));
                    } catch (IOException e) {
                        throw new SignatureException(e);
                    }
                }
            } else {
                TridiumHsmProvider.warning("hsm.ecc508", "signing resp was null for req : " + req.toString());
            }
            throw new SignatureException("failed multiple attempts to sign");
        } catch (Exception e) {
            // SignatureExceptions are rethrown unchanged so their messages survive; any other
            // exception is wrapped with "error signing hash" as its cause.
            if (e instanceof SignatureException) {
                throw e;
            } else {
                throw new SignatureException("error signing hash", e);
            }
        }
    }

    @Override
    public PublicKey getPublicKey(final HsmIdentifier id) throws SecurityException {
        try {
            // readLine returns null for an empty pubkey file, and a null response ends up in
            // "unknown response: null" below.
            String resp = readPublicKey(id);
            TridiumHsmProvider.log(Level.FINEST, "hsm.ecc508.qnx", "pubkey resp : " + (resp != null ? resp : "null"), null);
            if (resp != null && resp.startsWith(ERROR_CMD)) {
                throw new SecurityException("error response: " + resp);
            }

            if (resp != null && resp.startsWith(PUBKEY_CMD)) {
                // trim response
                resp = resp.substring((PUBKEY_CMD.length() + 1 /*:*/));
            } else {
                throw new SecurityException("unknown response: " + resp);
            }

            try {
                // two hex-encoded coordinates of 64 characters each
                if (resp.length() != 128) {
                    throw new SecurityException("invalid response (length): " + resp);
                }
                // The first 64 hex characters and the last 64 each decode to 32 bytes and are
                // passed as the key's two coordinates.
                return new Ecc508PublicKey(id,
                        HsmUtils.hexToBytes(resp.substring(0, 64)),
                        HsmUtils.hexToBytes(resp.substring(64, 128))
                );
            } catch (NoSuchAlgorithmException | InvalidParameterException | InvalidKeySpecException e) {
                throw new SecurityException(e);
            }
        } catch (Exception e) {
            // As in signHash, SecurityExceptions pass through unchanged and anything else is
            // wrapped.
            if (e instanceof SecurityException) {
                throw e;
            } else {
                throw new SecurityException("error getting public key", e);
            }
        }
    }

    @Override
    public List<HsmIdentifier> getKeyIdentifiers() {
        // return hardware ids
        List<HsmIdentifier> ids = java.security.AccessController.doPrivileged((PrivilegedAction<List<HsmIdentifier>>) () -> {
            // Scans the base directory inside a privileged block; if the base path is not a
            // directory, the result is an empty list.
            List<HsmIdentifier> tids = new ArrayList<>();
            final File baseDir = new File(basePath);
            if (baseDir.isDirectory()) {
                // The filter matches any name starting with "id", so non-slot names can appear
                // here; they are weeded out below.
                final File[] contents = Objects.requireNonNull(baseDir.listFiles((dir, name) -> name.startsWith(ID_NAME)));
                for (File file : contents) {
                    if (file.isDirectory()) {
                        try {
                            // A slot counts only if it is a directory that contains an entry named
                            // "sign".
                            if (Objects.requireNonNull(file.listFiles((dir, name) -> name.equals(SIGN_FILE_PATH))).length > 0) {
                                // The slot number is the rest of the name, so "id3" becomes 3; a
                                // name such as "idx" fails to parse, and the catch skips it.
                                tids.add(new Ecc508Identifier(Integer.parseInt(file.getName().substring(ID_NAME.length()))));
                            }
                        } catch (Exception ignore) {
                            // don't care
                        }
                    }
                }
            }
            return tids;
        });
        TridiumHsmProvider.log(Level.FINEST, "hsm.ecc508.qnx", "returning ids: " + ids.toString(), null);
        // Callers receive a read-only view of the collected identifiers.
        return Collections.unmodifiableList(ids);
    }

    @Override
    public String getSignatureClass() {
        // These classes are returned as fully qualified names rather than as class objects.
        return "com.tridium.hsm.provider.ecc508.Ecc508Signature";
    }

    @Override
    public String getKeyStoreClass() {
        return "com.tridium.hsm.provider.ecc508.Ecc508KeyStore";
    }

    @Override
    public Map<String, String> getProperties() {
        // Lazy load under the instance lock: the first caller reads the props file, and later
        // callers get the cached map. If loading fails, propsMap stays null, so the next call
        // tries again.
        synchronized (this) {
            if (propsMap == null) {
                try {
                    java.security.AccessController.doPrivileged((PrivilegedExceptionAction<Object>) () -> {
                        final Map<String, String> tpropsMap = new HashMap<>();
                        final String path = String.format("%s/props", basePath);
                        try (final InputStream in = new FileInputStream(path)) {
                            final Properties props = new Properties();
                            props.load(in);
                            for (final String key : props.stringPropertyNames()) {
                                tpropsMap.put(key, props.getProperty(key));
                            }
                            // The map is published only after every entry has been copied, so no
                            // caller sees a partly filled map.
                            propsMap = Collections.unmodifiableMap(tpropsMap);
                        } catch (Exception e) {
                            throw new SecurityException("error reading hsm properties", e);
                        }
                        return null;
                    });
                } catch (PrivilegedActionException e) {
                    throw (SecurityException) e.getException();
                }
            }
            return propsMap;
        }
    }


//////////////////////////////////////////////////////////////////////////
//  QNX Interaction Methods
//////////////////////////////////////////////////////////////////////////

    public void writeSignHash(final Ecc508PrivateKey privateKey, final String req) throws SignatureException {
        // check perms
        SecurityManager sm = System.getSecurityManager();
        // The permission is checked against the slot's id string before the privileged block, so
        // the caller's own rights decide whether it may sign with this slot.
        if (sm != null) {
            sm.checkPermission(new HsmSigningPermission(privateKey.getId().getIdString()));
        }

        try {
            java.security.AccessController.doPrivileged((PrivilegedExceptionAction<Object>) () -> {
                // Example: base "/dev/hsm" and slot 2 give "/dev/hsm/id2/sign". The key's id must
                // be an Ecc508Identifier for this cast to succeed.
                final String path = String.format("%s/%s%d/%s", basePath, ID_NAME, ((Ecc508Identifier) privateKey.getId()).getSlotId(), SIGN_FILE_PATH);
                TridiumHsmProvider.log(Level.FINEST, "hsm.ecc508.qnx", "opening for signing (write): " + path, null);
                try (final OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8")) {
                    TridiumHsmProvider.log(Level.FINEST, "hsm.ecc508.qnx", "sending sign request: " + req, null);
                    // The request is flushed explicitly, and try-with-resources then closes the
                    // file before readSignHash opens it.
                    writer.write(req);
                    writer.flush();
                } catch (Exception e) {
                    throw new SignatureException("error writing to slot: " + privateKey.getId(), e);
                }
                return null;
            });
        } catch (PrivilegedActionException e) {
            // SignatureException is checked, so doPrivileged delivers it wrapped in
            // PrivilegedActionException; unwrapping restores the original exception.
            throw (SignatureException) e.getException();
        }
    }

    public String readSignHash(final Ecc508PrivateKey privateKey) throws SignatureException {
        // check perms
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPermission(new HsmSigningPermission(privateKey.getId().getIdString()));
        }
        try {
            return java.security.AccessController.doPrivileged((PrivilegedExceptionAction<String>) () -> {
                final String path = String.format("%s/%s%d/%s", basePath, ID_NAME, ((Ecc508Identifier) privateKey.getId()).getSlotId(), SIGN_FILE_PATH);
                TridiumHsmProvider.log(Level.FINEST, "hsm.ecc508.qnx", "opening for signing (read): " + path, null);
                try (final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
                    // Only the first line is read; null means the file produced no data.
                    String resp = reader.readLine();
                    TridiumHsmProvider.log(Level.FINEST, "hsm.ecc508.qnx", "reading sign response : " + resp, null);
                    return resp;
                } catch (Exception e) {
                    throw new SignatureException("error reading from slot: " + ((Ecc508Identifier) privateKey.getId()).getSlotId(), e);
                }
            });
        } catch (PrivilegedActionException e) {
            throw (SignatureException) e.getException();
        }
    }

    /**
     * Unlike the two sign-file methods, this one checks no signing permission before reading the
     * slot's pubkey file.
     */
    public String readPublicKey(final HsmIdentifier id) {
        try {
            return java.security.AccessController.doPrivileged((PrivilegedExceptionAction<String>) () -> {
                final String path = String.format("%s/%s%d/%s", basePath, ID_NAME, ((Ecc508Identifier) id).getSlotId(), PUBKEY_FILE_PATH);
                TridiumHsmProvider.log(Level.FINEST, "hsm.ecc508.qnx", "opening for pubkey (read): " + path, null);
                try (final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
                    String resp = reader.readLine();
                    TridiumHsmProvider.log(Level.FINEST, "hsm.ecc508.qnx", "reading pubkey response : " + resp, null);
                    return resp;
                } catch (Exception e) {
                    throw new SecurityException("error reading from slot: " + ((Ecc508Identifier) id).getSlotId(), e);
                }
            });
        } catch (PrivilegedActionException e) {
            throw (SecurityException) e.getException();
        }
    }


//////////////////////////////////////////////////////////////////////////
//  Private Instance Members
//////////////////////////////////////////////////////////////////////////

    private static final SecureRandom SEQ_GEN = new SecureRandom();

    /**
     * Root for all slot and props paths; it is fixed at construction.
     */
    private final String        basePath;
    /**
     * Stays null until getProperties succeeds; it is read and written only while holding the
     * instance lock.
     */
    private Map<String, String> propsMap = null;

}
