package app.mobile.serialization;

import android.util.Xml;

import b1.mobile.annotation.SOAP;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.UserDefinedObjects;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 *
 * MBOSerializer - serializes Business Object instance (MBO class) to
 * the String, by tracing the value of every field and annotated method.
 * The property value is serialized only if it has annotation SOAP
 * (b1.mobile.annotation.SOAP).
 *
 * Serialization tag name depends from operation type - for GET, ADD or
 * UPDATE, and is taken from the SOAP annotation properties get, add or
 * update respectively. If no one is valid, fields are serialized by
 * the property (or field) name.
 *
 * Serialization tag name can also be taken from the class method, if
 * SOAP.name_dynamic() is specified.
 */
public class MBOSerializer {
    /**
     * One serializer per instance, reused by every call; setOutput restarts it, so calls must not
     * overlap.
     */
    private XmlSerializer serializer;

    private enum OpType { opGet, opAdd, opUpdate };

    private MBOSerializer() {
        serializer = Xml.newSerializer();
    }

    /**
     * Creates a new instance
     */
    public static MBOSerializer create() {
        return new MBOSerializer();
    }

    /**
     * Resolves serialization tag name from the SOAP annotation, or else
     * from the string value of the method named by soap.name_dynamic().
     *
     * @return tag name (it is never null - if it can't be resolved here, the field name will
     * be used)
     */
    private String resolveTagName(SOAP soap, OpType opType, IBusinessObject target,
                                  Field field)
    {
        // An empty default means the annotation gives no name, which enables the name_dynamic
        // fallback.
        String tagName = selectSoapName(soap, opType, "");
        if (tagName.isEmpty() && !soap.name_dynamic().isEmpty()) {
            try {
                // Looks only on the object's runtime class, not its superclasses. The method must
                // take no arguments.
                Method method =
                    target.getClass().getDeclaredMethod(soap.name_dynamic(), null);
                ReflectionUtil.setMethodAccessible(method, true);
                // A null result throws; it is caught and logged, and the field name is used
                // instead.
                tagName = method.invoke(target, null).toString();
            } catch (Exception err) {
                Logger.error(err, err.getMessage());
            }
        }
        // Guarantees a non-empty tag name.
        if (tagName.isEmpty())
            tagName = field.getName();
        return tagName;
    }

    /**
     * Helper for choosing one of specific tag names if operation is get/add/update,
     * falling back to the annotation name or the given default.
     */
    private String selectSoapName(SOAP soap, OpType opType, String tagName) {
        // The operation-specific name wins, then name, then the default. Example: opAdd with
        // add="" and name="X" gives "X".
        if ((opType == OpType.opGet) && (!soap.get().isEmpty()))
            tagName = soap.get();
        else if ((opType == OpType.opAdd) && (!soap.add().isEmpty()))
            tagName = soap.add();
        else if ((opType == OpType.opUpdate) && (!soap.update().isEmpty()))
            tagName = soap.update();
        else if (!soap.name().isEmpty())
            tagName = soap.name();
        return tagName;
    }

    /**
     * Retrieves root level tag name from the b1.mobile.annotation.SOAP annotation attached
     *  to the class.
     *
     * @param dto       business object
     * @param opType operation enum
     */
    private String getClassTagName(IBusinessObject dto, OpType opType) {
        if (dto.getClass().isAnnotationPresent(SOAP.class)) {
            SOAP soap = dto.getClass().getAnnotation(SOAP.class);
            // Defaults to the class's simple name.
            return selectSoapName(soap, opType, dto.getClass().getSimpleName());
        }
        return null;
    }

    /**
     * Serializes BusinessObject instance to SOAP string.
     */
    private String serialize(IBusinessObject dto, OpType opType) {
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            writeEnvelope(serializer, dto, opType);
        } catch (Exception err) {
            // On failure the XML written so far is returned, possibly incomplete.
            Logger.error(err.getMessage());
        }
        return writer.toString();
    }

    /**
     * Serializes list of BusinessObject instances to XML string.
     *
     * @param serializer XML serializer
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void serializeList(XmlSerializer serializer, List list,
                               OpType opType) throws IOException, IllegalAccessException, InvocationTargetException {
        // Elements whose class lacks a SOAP annotation are skipped. Elements that are not business
        // objects throw here.
        for (IBusinessObject dto: (List<IBusinessObject>) list) {
            if (dto.getClass().isAnnotationPresent(SOAP.class)) {
                SOAP soap = dto.getClass().getAnnotation(SOAP.class);
                String tagName = selectSoapName(soap, opType, dto.getClass().getSimpleName());

                // NO_SERIALIZE writes the element's fields straight into the parent, without a
                // wrapper tag.
                if (!tagName.equals("NO_SERIALIZE"))
                    serializer.startTag("", tagName);

                serializeObject(serializer, dto, opType);

                if (!tagName.equals("NO_SERIALIZE"))
                    serializer.endTag("", tagName);
            }
        }
    }

    /**
     * Writes MBO to output stream
     *
     * @param serializer XML serializer
     */
    @SuppressWarnings("unchecked")
    private void serializeObject(XmlSerializer serializer, IBusinessObject dto, OpType opType)
            throws IOException, IllegalAccessException, InvocationTargetException
    {
        Field[] attributes = ReflectionUtil.getAllFields(dto.getClass());
        for (Field attribute: attributes) {
            ReflectionUtil.setFieldAccessible(attribute, true);
            Object object = attribute.get(dto);

            // UDO and UDF fields get special handling only on add and update; on GET they go
            // through the generic branch.
            if ((opType == OpType.opAdd || opType == OpType.opUpdate) && UserDefinedObjects.class.isAssignableFrom(attribute.getType())) {
                // handle UDO here
                serializeUserDefinedObjects(serializer, (UserDefinedObjects) object);
            }

            else if ((opType == OpType.opAdd || opType == OpType.opUpdate) && UserDefinedFields.class.isAssignableFrom(attribute.getType())) {
                // handle UDFs here
                boolean serializeTag = !selectSoapName(attribute.getAnnotation(SOAP.class),
                                                       opType, attribute.getName()).equals("NO_SERIALIZE");
                // A UDF field must carry a SOAP annotation. NO_SERIALIZE writes its values without
                // the udf wrapper.
                serializeUserDefinedFields(serializer, (UserDefinedFields) object, serializeTag);
            }

            else if (object != null && attribute.isAnnotationPresent(SOAP.class)) {
                SOAP soap = attribute.getAnnotation(SOAP.class);
                // For GET, only members with a non-empty get name are written, so get acts as an
                // opt-in.
                if ((opType == OpType.opGet) && soap.get().isEmpty())
                    continue;

                // Each list element takes its tag from its own class annotation.
                if (List.class.isAssignableFrom(attribute.getType())) {
                    String tagName = selectSoapName(soap, opType, attribute.getName());

                    if (!tagName.equals("NO_SERIALIZE"))
                        serializer.startTag("", tagName);

                    serializeList(serializer, (List) object, opType);

                    if (!tagName.equals("NO_SERIALIZE"))
                        serializer.endTag("", tagName);
                } else {
                    String tagName = resolveTagName(soap, opType, dto, attribute);
                    // A slash nests elements: "A/B" writes <A><B>value</B></A>.
                    String[] tokens = tagName.split("/");
                    for (String token: tokens) {
                        serializer.startTag("", token);
                    }
                    if (IBusinessObject.class.isAssignableFrom(attribute.getType())) {
                        serializeObject(serializer, (IBusinessObject)object, opType);
                    } else {
                        // it is serialized in format <ElementName>value</ElementName>
                        serializer.text(object.toString());
                    }

                    // Arrays.asList is a view over tokens, so this reverses the array itself and
                    // tags close innermost first.
                    Collections.reverse(Arrays.asList(tokens));
                    for (String token: tokens) {
                        serializer.endTag("", token);
                    }
                }
            }
        }

        // handle setter's and getter's annotations
        Method[] methods = dto.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(SOAP.class)) {
                SOAP soap = method.getAnnotation(SOAP.class);
                if ((opType == OpType.opGet) && (soap.get().isEmpty()))
                    continue;

                ReflectionUtil.setMethodAccessible(method, true);
                // Called with no arguments, so annotated methods must be getters. A failure here
                // aborts the whole document.
                Object object = method.invoke(dto);
                if (object != null) {
                    String tagName = selectSoapName(soap, opType, method.getName());
                    serializer.startTag("", tagName);
                    serializer.text(object.toString());
                    serializer.endTag("", tagName);
                }
            }
        }
    }

    /**
     * Writes SOAP envelope to output stream
     */
    private void writeEnvelope(XmlSerializer serializer, IBusinessObject dto, OpType opType)
            throws IOException, IllegalAccessException, InvocationTargetException {

        serializer.startDocument("UTF-8", null);
        // Prefix bindings are written as xmlns attributes on the next start tag, the Envelope.
        serializer.setPrefix("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        serializer.setPrefix("xsd", "http://www.w3.org/2001/XMLSchema");
        serializer.setPrefix("soap", "http://schemas.xmlsoap.org/soap/envelope/");

        serializer.startTag("", "soap:Envelope");
        serializer.startTag("", "soap:Body");
        {
            String tagName = getClassTagName(dto, opType);
            serializer.startTag("", tagName);
            {
                // Default namespace on the operation element, inherited by every element written
                // inside it.
                serializer.attribute("", "xmlns", "http://tempuri.org/");
                serializeObject(serializer, dto, opType);
            }
            serializer.endTag("", tagName);
        }
        serializer.endTag("", "soap:Body");
        serializer.endTag("", "soap:Envelope");
        serializer.endDocument();
    }

    private void serializeUserDefinedFields(XmlSerializer serializer, UserDefinedFields udf, boolean serializeTag) throws IOException {
        if (udf == null) return;

        // XML has the form <udf><fieldId>value</fieldId>...</udf>
        if (serializeTag) serializer.startTag("", "udf");
        // Values are written only when viewmode is "N". Otherwise only the empty wrapper, or
        // nothing, is written.
        if (udf.viewmode.equals("N")) {
            ArrayList<UserDefinedFields_PropertyList> udfList = udf.uDFPropertyList;
            if (udfList != null) {
                for (UserDefinedFields_PropertyList udfi: udfList) {
                    String fieldId = udfi.fieldId;
                    String fieldValue = udfi.fieldValue;
                    serializer.startTag("", fieldId);
                    // A null value gives an empty element <fieldId/>.
                    if (fieldValue != null) {
                        serializer.text(fieldValue);
                    }
                    serializer.endTag("", fieldId);
                }
            }
        }
        if (serializeTag) serializer.endTag("", "udf");
    }

    private void serializeUserDefinedObjects(XmlSerializer serializer, UserDefinedObjects udo) throws IOException {
        // XML has the form <objectCode><fieldId>value</fieldId>...</objectCode>
        if (udo == null) return;
        // objectCode is the wrapper, so the inner udf wrapper is suppressed.
        serializer.startTag("", udo.objectCode);
        serializeUserDefinedFields(serializer, udo.udf, false);
        serializer.endTag("", udo.objectCode);
    }

    /**
     * Serializes MBO for performing GET operation.
     */
    public String serializeForGet(IBusinessObject dto) {
        return serialize(dto, OpType.opGet);
    }

    /**
     * Serializes MBO for performing ADD operation.
     */
    public String serializeForAdd(IBusinessObject dto) {
        return serialize(dto, OpType.opAdd);
    }

    /**
     * Serializes MBO for performing UPDATE operation.
     */
    public String serializeForUpdate(IBusinessObject dto) {
        return serialize(dto, OpType.opUpdate);
    }

}
