/*
 * jni-demo: the native half of com.JALBERO.EPLMUtiles.
 *
 * setContext() stores the signed-in user's key and rights and answers whether they allow the
 * operation `perm` (the callers' bEncrypt: 0 decrypt in place, 2 decrypt for viewing, 1 personal
 * encrypt, -1 shared until a date, -2 friend-circle encrypt). encryptFile()/decryptFile() then
 * work under the last context stored.
 *
 * Encrypted file = 56-byte header + content, little endian:
 *   0 "EPLM"  4 version 1  5 mode (1, -1, -2)  6 reserved (2)  8 nonce (8)
 *  16 owner userid (4)  20 group id (4)  24 deadline, seconds (8, 0 = none)
 *  32 file key wrapped with the context key (16)  48 SipHash-2-4 tag of bytes 0..47 (8)
 * The content is ChaCha20 (128-bit key form) under the per-file key the caller passes; the
 * wrapping pad and the tag key come from ChaCha20 under the context key, so a wrong key or an
 * edited header fails the tag check.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define HDR 56
#define BUF (64 * 1024)

static struct {
    int ok, perm, userid, group;
    uint8_t kek[16];
    int64_t now, limit;
} ctx;
static pthread_mutex_t ctxLock = PTHREAD_MUTEX_INITIALIZER;

/* ---- ChaCha20 with a 16-byte key ("expand 16-byte k"), 64-bit counter and nonce ---- */
#define ROTL(v, n) (((v) << (n)) | ((v) >> (32 - (n))))
#define QR(a, b, c, d) a += b; d ^= a; d = ROTL(d, 16); c += d; b ^= c; b = ROTL(b, 12); \
                       a += b; d ^= a; d = ROTL(d, 8);  c += d; b ^= c; b = ROTL(b, 7)

static uint32_t le32(const uint8_t *p) { return p[0] | p[1] << 8 | p[2] << 16 | (uint32_t) p[3] << 24; }
static uint64_t le64(const uint8_t *p) { return le32(p) | (uint64_t) le32(p + 4) << 32; }
static void put32(uint8_t *p, uint32_t v) { for (int i = 0; i < 4; i++) p[i] = v >> (8 * i); }
static void put64(uint8_t *p, uint64_t v) { for (int i = 0; i < 8; i++) p[i] = v >> (8 * i); }

static void chachaBlock(const uint8_t key[16], const uint8_t nonce[8], uint64_t counter, uint8_t out[64]) {
    uint32_t in[16], x[16];
    const uint8_t *tau = (const uint8_t *) "expand 16-byte k";
    for (int i = 0; i < 4; i++) {
        in[i] = le32(tau + 4 * i);
        in[4 + i] = in[8 + i] = le32(key + 4 * i);
    }
    in[12] = (uint32_t) counter;
    in[13] = (uint32_t) (counter >> 32);
    in[14] = le32(nonce);
    in[15] = le32(nonce + 4);
    memcpy(x, in, sizeof x);
    for (int i = 0; i < 10; i++) {
        QR(x[0], x[4], x[8], x[12]); QR(x[1], x[5], x[9], x[13]);
        QR(x[2], x[6], x[10], x[14]); QR(x[3], x[7], x[11], x[15]);
        QR(x[0], x[5], x[10], x[15]); QR(x[1], x[6], x[11], x[12]);
        QR(x[2], x[7], x[8], x[13]); QR(x[3], x[4], x[9], x[14]);
    }
    for (int i = 0; i < 16; i++) put32(out + 4 * i, x[i] + in[i]);
}

/* XORs n bytes at stream offset pos (a multiple of 64) with the keystream. */
static void chachaXor(const uint8_t key[16], const uint8_t nonce[8], uint64_t pos, uint8_t *buf, size_t n) {
    uint8_t ks[64];
    for (size_t i = 0; i < n; i += 64) {
        chachaBlock(key, nonce, (pos + i) / 64, ks);
        for (size_t j = 0; j < 64 && i + j < n; j++) buf[i + j] ^= ks[j];
    }
}

/* ---- SipHash-2-4, the header's tag ---- */
#define SIPROUND v0 += v1; v1 = ROTL64(v1, 13); v1 ^= v0; v0 = ROTL64(v0, 32); \
                 v2 += v3; v3 = ROTL64(v3, 16); v3 ^= v2; v0 += v3; v3 = ROTL64(v3, 21); v3 ^= v0; \
                 v2 += v1; v1 = ROTL64(v1, 17); v1 ^= v2; v2 = ROTL64(v2, 32)
#define ROTL64(v, n) (((v) << (n)) | ((v) >> (64 - (n))))

static uint64_t siphash(const uint8_t key[16], const uint8_t *m, size_t n) {
    uint64_t k0 = le64(key), k1 = le64(key + 8), b = (uint64_t) n << 56, w;
    uint64_t v0 = k0 ^ 0x736f6d6570736575ULL, v1 = k1 ^ 0x646f72616e646f6dULL;
    uint64_t v2 = k0 ^ 0x6c7967656e657261ULL, v3 = k1 ^ 0x7465646279746573ULL;
    size_t i;
    for (i = 0; i + 8 <= n; i += 8) {
        w = le64(m + i);
        v3 ^= w; SIPROUND; SIPROUND; v0 ^= w;
    }
    for (int j = 0; i + j < n; j++) b |= (uint64_t) m[i + j] << (8 * j);
    v3 ^= b; SIPROUND; SIPROUND; v0 ^= b;
    v2 ^= 0xff;
    SIPROUND; SIPROUND; SIPROUND; SIPROUND;
    return v0 ^ v1 ^ v2 ^ v3;
}

/* The context key's stream at this nonce: bytes 0-15 wrap the file key, 16-31 key the tag. */
static void headerKeys(const uint8_t kek[16], const uint8_t nonce[8], uint8_t pad[16], uint8_t macKey[16]) {
    uint8_t block[64];
    chachaBlock(kek, nonce, 0, block);
    memcpy(pad, block, 16);
    memcpy(macKey, block + 16, 16);
}

static jobject boxed(JNIEnv *env, int v) {
    jclass cls = (*env)->FindClass(env, "java/lang/Boolean");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", "(Z)Ljava/lang/Boolean;");
    return (*env)->CallStaticObjectMethod(env, cls, valueOf, v ? JNI_TRUE : JNI_FALSE);
}

/* Copies the rest of in to out, XORed with the file key's stream; 0 on success. */
static int transform(FILE *in, FILE *out, const uint8_t key[16], const uint8_t nonce[8]) {
    uint8_t *buf = malloc(BUF);
    uint64_t pos = 0;
    size_t n;
    int rc = buf ? 0 : -1;
    while (rc == 0 && (n = fread(buf, 1, BUF, in)) > 0) {
        chachaXor(key, nonce, pos, buf, n);
        rc = fwrite(buf, 1, n, out) == n ? 0 : -1;
        pos += n;
    }
    free(buf);
    return rc == 0 && !ferror(in) ? 0 : -1;
}

/* Finishes a rewrite: the temporary file replaces path, or is removed on failure. */
static int finish(FILE *out, const char *tmp, const char *path, int rc) {
    if (fclose(out) != 0) rc = -1;
    if (rc == 0 && path && rename(tmp, path) != 0) rc = -1;
    if (rc != 0) unlink(tmp);
    return rc == 0;
}

static int readHeader(const char *path, uint8_t h[HDR]) {
    FILE *f = fopen(path, "rb");
    if (!f) return 0;
    int ok = fread(h, 1, HDR, f) == HDR && memcmp(h, "EPLM", 4) == 0 && h[4] == 1;
    fclose(f);
    return ok;
}

static void randomBytes(uint8_t *p, size_t n) {
    FILE *f = fopen("/dev/urandom", "rb");
    size_t got = f ? fread(p, 1, n, f) : 0;
    if (f) fclose(f);
    for (uint64_t seed = (uint64_t) time(NULL) * 2654435761u ^ (uint64_t) getpid() << 32; got < n; got++)
        p[got] = (uint8_t) ((seed = seed * 6364136223846793005ULL + 1442695040888963407ULL) >> 56);
}

JNIEXPORT jobject JNICALL Java_com_JALBERO_EPLMUtiles_setContext(JNIEnv *env, jclass cls,
        jbyteArray key, jint keyLength, jint ngroup, jint userid, jint rankLevel, jint departSupperDelPassword,
        jint rightDelPasswordOk, jint supperDelPassword, jint shareFlag, jstring groupAuth, jint groupId, jint perm,
        jlong now, jboolean verifyMac, jint fileLength, jlong fileOffset, jlong fileId) {
    uint8_t kek[16] = {0};
    int ok = key != NULL && keyLength > 0 && keyLength <= (*env)->GetArrayLength(env, key) && keyLength <= 64;
    if (ok) {
        jbyte k[64];
        (*env)->GetByteArrayRegion(env, key, 0, keyLength, k);
        for (int i = 0; i < keyLength; i++) kek[i % 16] ^= (uint8_t) k[i];
    }
    /* Signed in, with the server's date known. */
    ok = ok && userid > 0 && now > 0;
    /* Decrypting in place removes the protection: restricted members (rank 2 with priv 1)
       need one of the remove-password rights. */
    if (perm == 0 && rankLevel == 2 && groupId == 1)
        ok = ok && (rightDelPasswordOk || departSupperDelPassword || supperDelPassword);
    /* A friend-circle file needs a circle: 77 and 66 are the personal (no circle) groups. */
    if (perm == -2) ok = ok && ngroup != 0 && ngroup != 77 && ngroup != 66;
    /* Sharing needs the share right and a deadline (fileId, in seconds) not already passed. */
    if (perm == -1) ok = ok && shareFlag && verifyMac && fileId >= now;
    pthread_mutex_lock(&ctxLock);
    ctx.ok = ok;
    ctx.perm = perm;
    ctx.userid = userid;
    ctx.group = ngroup;
    ctx.now = now;
    ctx.limit = perm == -1 ? fileId : 0;
    memcpy(ctx.kek, kek, 16);
    pthread_mutex_unlock(&ctxLock);
    return boxed(env, ok);
}

JNIEXPORT jobject JNICALL Java_com_JALBERO_EPLMUtiles_isEncryptFile(JNIEnv *env, jclass cls, jstring name) {
    uint8_t h[HDR];
    if (name == NULL) return boxed(env, 0);
    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    int ok = readHeader(path, h);
    (*env)->ReleaseStringUTFChars(env, name, path);
    return boxed(env, ok);
}

JNIEXPORT jobject JNICALL Java_com_JALBERO_EPLMUtiles_encryptFile(JNIEnv *env, jclass cls, jstring name, jbyteArray primKey) {
    uint8_t h[HDR] = {'E', 'P', 'L', 'M', 1}, fileKey[16], pad[16], macKey[16];
    int rc = -1;
    if (name == NULL || primKey == NULL || (*env)->GetArrayLength(env, primKey) < 16) return boxed(env, 0);
    (*env)->GetByteArrayRegion(env, primKey, 0, 16, (jbyte *) fileKey);
    pthread_mutex_lock(&ctxLock);
    int ok = ctx.ok;
    h[5] = (uint8_t) (ctx.perm == -1 || ctx.perm == -2 ? ctx.perm : 1);
    put32(h + 16, (uint32_t) ctx.userid);
    put32(h + 20, (uint32_t) ctx.group);
    put64(h + 24, (uint64_t) ctx.limit);
    randomBytes(h + 8, 8);
    headerKeys(ctx.kek, h + 8, pad, macKey);
    pthread_mutex_unlock(&ctxLock);
    if (!ok) return boxed(env, 0);
    for (int i = 0; i < 16; i++) h[32 + i] = fileKey[i] ^ pad[i];
    put64(h + 48, siphash(macKey, h, 48));

    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    char tmp[4096];
    snprintf(tmp, sizeof tmp, "%s.jnitmp", path);
    FILE *in = fopen(path, "rb"), *out = in ? fopen(tmp, "wb") : NULL;
    if (out) {
        rc = fwrite(h, 1, HDR, out) == HDR ? transform(in, out, fileKey, h + 8) : -1;
        rc = finish(out, tmp, path, rc) ? 0 : -1;
    }
    if (in) fclose(in);
    (*env)->ReleaseStringUTFChars(env, name, path);
    return boxed(env, rc == 0);
}

/* startIndex 0 decrypts in place; otherwise the plain copy goes to keyFileName. */
JNIEXPORT jobject JNICALL Java_com_JALBERO_EPLMUtiles_decryptFile(JNIEnv *env, jclass cls, jstring name, jint startIndex, jstring keyFileName) {
    uint8_t h[HDR], fileKey[16], pad[16], macKey[16];
    int ok = 0;
    if (name == NULL || (startIndex != 0 && keyFileName == NULL)) return boxed(env, 0);
    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    const char *target = startIndex != 0 ? (*env)->GetStringUTFChars(env, keyFileName, NULL) : NULL;
    if (readHeader(path, h)) {
        pthread_mutex_lock(&ctxLock);
        headerKeys(ctx.kek, h + 8, pad, macKey);
        int mode = (int8_t) h[5];
        ok = ctx.ok && (ctx.perm == 0 || (ctx.perm == 2 && startIndex != 0))
             && le64(h + 48) == siphash(macKey, h, 48)
             && (mode != 1 || (int) le32(h + 16) == ctx.userid)
             && (mode != -2 || (int) le32(h + 20) == ctx.group || (int) le32(h + 16) == ctx.userid)
             && (mode != -1 || ctx.now <= (int64_t) le64(h + 24));
        pthread_mutex_unlock(&ctxLock);
    }
    if (ok) {
        for (int i = 0; i < 16; i++) fileKey[i] = h[32 + i] ^ pad[i];
        char tmp[4096];
        snprintf(tmp, sizeof tmp, "%s.jnitmp", target ? target : path);
        FILE *in = fopen(path, "rb"), *out = in ? fopen(tmp, "wb") : NULL;
        ok = 0;
        if (out) {
            int rc = fseek(in, HDR, SEEK_SET) == 0 ? transform(in, out, fileKey, h + 8) : -1;
            ok = finish(out, tmp, target ? target : path, rc);
        }
        if (in) fclose(in);
    }
    if (target) (*env)->ReleaseStringUTFChars(env, keyFileName, target);
    (*env)->ReleaseStringUTFChars(env, name, path);
    return boxed(env, ok);
}
