/*
 * Stand-in for libitprepaid, the native library that talks to the prepaid server, which cannot be
 * had. One function per native method of RestService: each hands its arguments, unchanged, to the
 * Java stand-in of the server (stubs/java/prepaid/server/Server.call) and returns its reply. An
 * exception thrown there stays pending and reaches RestService's caller as it was thrown.
 */
#include <jni.h>

static jstring call(JNIEnv *env, const char *operation, jobject *args, int count) {
    jclass server = (*env)->FindClass(env, "prepaid/server/Server");
    if (server == NULL) return NULL;
    jmethodID method = (*env)->GetStaticMethodID(env, server, "call",
            "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/String;");
    if (method == NULL) return NULL;
    jobjectArray array = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/Object"), NULL);
    for (int i = 0; i < count; i++) (*env)->SetObjectArrayElement(env, array, i, args[i]);
    return (jstring) (*env)->CallStaticObjectMethod(env, server, method,
            (*env)->NewStringUTF(env, operation), array);
}

#define OP(name) \
    JNIEXPORT jstring JNICALL Java_com_mx_pelriza_itprepaid_service_impl_RestService_##name( \
            JNIEnv *env, jobject self, jobject context, jobject request) { \
        jobject args[] = {request}; \
        return call(env, #name, args, 1); \
    }

OP(login) OP(listBanksNative) OP(atention) OP(reloads) OP(listCarrierNative) 
OP(listDataPacketProviderNative) OP(messageCount) OP(unreadMessages) OP(paymentsInquiryNative) 
OP(paymentForService) OP(statusMessage) OP(lastLocation) OP(consultaSaldo) OP(nipClaveRequest) 
OP(nipClaveRecycle) OP(consultarRecargasNative) OP(depositConsultation) OP(consultarTicket) 
OP(requestCatalog) OP(changePassword) OP(listClient) OP(listCashier) OP(transferenceNative) 
OP(consultarComprasPaquetesNative) OP(returnBalanceNative) OP(createCashier) OP(listCashiers) 
OP(getBillingData) OP(sendBillingData) OP(sendClientData) OP(listClientData) 
OP(listStatementAccount) OP(sendTicketNative) OP(seguimientoTicket) OP(respuestaTicket) 
OP(closeTicket) OP(terminal) OP(consultarPerfil) OP(blockTerminal) OP(actualizaPerfil) 
OP(actualizarDireccionPerfil) OP(solicitarAyuda) OP(verifySchedule) OP(solicitarCredito) 
OP(consultarGeolocalizacion) OP(enviarMensaje) OP(sendWin) OP(locationNative)

JNIEXPORT jstring JNICALL Java_com_mx_pelriza_itprepaid_service_impl_RestService_registerDepositNative(
        JNIEnv *env, jobject self, jobject context, jobject nip, jobject idTipoPago, jobject imagen,
        jobject descripcion) {
    jobject args[] = {nip, idTipoPago, imagen, descripcion};
    return call(env, "registerDepositNative", args, 4);
}
