/*
 * Defines the database schema for fifteen entity types and gives it to a new store builder.
 * builder() asks getModel() for a serialized model. getModel() first sets the schema-wide last
 * entity, index and relation pairs, then calls one buildEntity method per entity. Each of those
 * methods opens an entity, gives it an id pair, a last-property pair and its properties (type
 * code, flags, optional index pair), then closes it. The resulting byte array seeds a
 * BoxStoreBuilder, and builder() then registers the matching entity info instance of each entity
 * on it.
 */
package com.briralix.objectbox.models;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/** Utility class to set up ObjectBox for use; provides the BoxStoreBuilder. */
public class MyObjectBox {
  /**
  * Builder for your entity boxes.
  *
  * Call this in your application to set up the database.
  * You may add further configuration as desired.
  */
  public static BoxStoreBuilder builder() {
    // getModel() runs first, and its byte array is fixed into the builder at construction; the
    // entity calls below only attach per-entity info objects and do not alter the schema.
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
    // Fifteen entity info instances are registered, one per buildEntity method in getModel and in
    // the same alphabetical order; an entity added on one side without the other leaves the two
    // lists out of step.
    builder.entity(MCachedImage_.__INSTANCE);
    builder.entity(MContact_.__INSTANCE);
    builder.entity(MContactZoneAndState_.__INSTANCE);
    builder.entity(MFirebaseToken_.__INSTANCE);
    builder.entity(MInvite_.__INSTANCE);
    builder.entity(MInviteRequest_.__INSTANCE);
    builder.entity(MLastKnowLocationInZone_.__INSTANCE);
    builder.entity(MLocation_.__INSTANCE);
    builder.entity(MLog_.__INSTANCE);
    builder.entity(MMinZone_.__INSTANCE);
    builder.entity(MNotification_.__INSTANCE);
    builder.entity(MPermission_.__INSTANCE);
    builder.entity(MPublicUser_.__INSTANCE);
    builder.entity(MUserMinutesInDay_.__INSTANCE);
    builder.entity(MZone_.__INSTANCE);
    return builder;
  }

  /**
   * Builds the schema in memory and serializes it with build(). The three header pairs are set
   * before any entity, and each buildEntity call finishes its entity before the next one starts.
   */
  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // The pair (15, ...) repeats the id pair of MUserMinutesInDay, the highest entity id. Entity
    // ids 1 to 15 are each used once across the fifteen methods, so a new entity would take 16 and
    // this pair would move with it.
    modelBuilder.lastEntityId(15, 3167276676860560022L);
    // Index ids 1 and 2 sit on zoneId and contactId of MPermission, and 3 on contactId of
    // MContactZoneAndState; this pair repeats index 3, the highest.
    modelBuilder.lastIndexId(3, 4600634511503991959L);
    // Zero with a zero uid, matching that no entity below declares a relation.
    modelBuilder.lastRelationId(0, 0L);
    // Calls go in alphabetical name order, not entity id order; for example MFirebaseToken has
    // entity id 1 and MCachedImage has 14.
    buildEntityMCachedImage(modelBuilder);
    buildEntityMContact(modelBuilder);
    buildEntityMContactZoneAndState(modelBuilder);
    buildEntityMFirebaseToken(modelBuilder);
    buildEntityMInvite(modelBuilder);
    buildEntityMInviteRequest(modelBuilder);
    buildEntityMLastKnowLocationInZone(modelBuilder);
    buildEntityMLocation(modelBuilder);
    buildEntityMLog(modelBuilder);
    buildEntityMMinZone(modelBuilder);
    buildEntityMNotification(modelBuilder);
    buildEntityMPermission(modelBuilder);
    buildEntityMPublicUser(modelBuilder);
    buildEntityMUserMinutesInDay(modelBuilder);
    buildEntityMZone(modelBuilder);
    // build() turns the finished model into the byte array that the BoxStoreBuilder constructor in
    // builder() takes.
    return modelBuilder.build();
  }

  private static void buildEntityMCachedImage(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MCachedImage");
    // Every entity method first sets its own id pair and a last-property pair. The last-property
    // pair always equals the id pair of the property with the highest id, here localPath (3).
    entityBuilder.id(14, 4883599566821878029L).lastPropertyId(3, 9161397501291656569L);
    // Flag 1 on the id property appears in seven entities (MCachedImage, MContactZoneAndState,
    // MLocation, MLog, MNotification, MPermission, MUserMinutesInDay). The other eight give their
    // first property flag 129 instead.
    entityBuilder.property("id", 6).id(1, 3773237777057541776L).flags(1);
    entityBuilder.property("url", 9).id(2, 4201526648495709085L);
    entityBuilder.property("localPath", 9).id(3, 9161397501291656569L);
    // entityDone closes this entity so getModel can open the next one with modelBuilder.entity;
    // every build method ends this way.
    entityBuilder.entityDone();
  }

  private static void buildEntityMContact(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MContact");
    entityBuilder.id(11, 7177251460874115294L).lastPropertyId(11, 2512566066781862122L);
    // No property here is named id; contactId takes the first slot and the flag value 129 that the
    // id properties of MInvite, MZone and others carry.
    entityBuilder.property("contactId", 6).id(1, 4373787412105483889L).flags(129);
    entityBuilder.property("contactStateTimestamp", 6).id(2, 6099498120546020142L).flags(4);
    entityBuilder.property("contactTimestamp", 6).id(3, 3822519136132284296L).flags(4);
    entityBuilder.property("contactName", 9).id(4, 6007055011863743431L);
    // lastKnowLocation carries flag 2, where the other numeric fields of this entity carry 4.
    entityBuilder.property("lastKnowLocation", 6).id(5, 9055228700039442785L).flags(2);
    entityBuilder.property("locationSettings", 9).id(6, 7291289519714299442L);
    entityBuilder.property("userPictureUrl", 9).id(7, 5275545845202107509L);
    entityBuilder.property("userName", 9).id(8, 5065018171906770586L);
    entityBuilder.property("userId", 6).id(9, 2361526218757251802L).flags(4);
    entityBuilder.property("muted", 1).id(10, 6644785948905027084L).flags(4);
    entityBuilder.property("fitToBilling", 1).id(11, 2512566066781862122L).flags(4);
    entityBuilder.entityDone();
  }

  private static void buildEntityMContactZoneAndState(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MContactZoneAndState");
    entityBuilder.id(12, 5285012488364594012L).lastPropertyId(17, 2437646368788546654L);
    entityBuilder.property("id", 6).id(1, 756858862151646692L).flags(1);
    // contactId is the only indexed property here, with flag 12 and index pair 3. The header pair
    // set by lastIndexId in getModel must keep matching the highest index id, so changing this
    // index means checking that pair too.
    entityBuilder.property("contactId", 6).id(2, 5443017090314660624L).flags(12).indexId(3, 4600634511503991959L);
    entityBuilder.property("zoneId", 6).id(3, 3300138431869798078L).flags(4);
    entityBuilder.property("name", 9).id(4, 4063853870118584052L);
    entityBuilder.property("description", 9).id(5, 4340162543183952781L);
    entityBuilder.property("pictureUrl", 9).id(6, 4070605658709893890L);
    entityBuilder.property("zoneType", 9).id(7, 2336908291383258498L);
    // zoneCategory is declared in the middle but holds property id 17, the highest. Declaration
    // order is therefore no guide to the next free id; the lastPropertyId pair is.
    entityBuilder.property("zoneCategory", 9).id(17, 2437646368788546654L);
    entityBuilder.property("centerLat", 8).id(8, 5712754634250256303L).flags(4);
    entityBuilder.property("centerLng", 8).id(9, 7823276509145949114L).flags(4);
    entityBuilder.property("radius", 8).id(10, 7326406202024507370L).flags(4);
    entityBuilder.property("polygon", 9).id(11, 7004504587337140946L);
    entityBuilder.property("timestamp", 6).id(12, 1978774112398636603L).flags(4);
    entityBuilder.property("visibility", 9).id(13, 1835204023961098976L);
    entityBuilder.property("state", 9).id(14, 8880078562179690894L);
    entityBuilder.property("stateTimestamp", 6).id(15, 8756282234991568526L).flags(4);
    entityBuilder.property("fitToBilling", 1).id(16, 5384077127622510550L).flags(4);
    entityBuilder.entityDone();
  }

  private static void buildEntityMFirebaseToken(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MFirebaseToken");
    entityBuilder.id(1, 7802760516581242528L).lastPropertyId(2, 4691511307225771857L);
    entityBuilder.property("zoneId", 6).id(1, 5604159262060530180L).flags(129);
    entityBuilder.property("token", 9).id(2, 4691511307225771857L);
    entityBuilder.entityDone();
  }

  private static void buildEntityMInvite(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MInvite");
    entityBuilder.id(2, 7255408520352912064L).lastPropertyId(8, 1168250512003172160L);
    entityBuilder.property("id", 6).id(1, 4560197086436159091L).flags(129);
    entityBuilder.property("type", 9).id(2, 5810069139267309367L);
    entityBuilder.property("secret", 9).id(3, 7013213597304219074L);
    entityBuilder.property("creatorName", 9).id(4, 941340376056050401L);
    entityBuilder.property("creatorPictureUrl", 9).id(5, 8363182291283586923L);
    entityBuilder.property("zoneName", 9).id(6, 1059087860327208927L);
    entityBuilder.property("zonePictureUrl", 9).id(7, 8108421634754537850L);
    // Every property whose name ends in timestamp uses type code 6, except zoneUpdateTimestamp in
    // MPermission.
    entityBuilder.property("timestamp", 6).id(8, 1168250512003172160L).flags(4);
    entityBuilder.entityDone();
  }

  private static void buildEntityMInviteRequest(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MInviteRequest");
    entityBuilder.id(3, 7967739079581278075L).lastPropertyId(8, 242990202612400267L);
    entityBuilder.property("id", 6).id(1, 3202454662731709392L).flags(129);
    entityBuilder.property("userName", 9).id(2, 976985258181172986L);
    entityBuilder.property("userPictureUrl", 9).id(3, 9208313381720920856L);
    entityBuilder.property("userId", 6).id(4, 4298875249885964560L).flags(4);
    entityBuilder.property("zoneName", 9).id(5, 7989134422242452809L);
    entityBuilder.property("zonePictureUrl", 9).id(6, 4577104638676507652L);
    entityBuilder.property("zoneId", 6).id(7, 7698816676129741121L).flags(4);
    entityBuilder.property("timestamp", 6).id(8, 242990202612400267L).flags(4);
    entityBuilder.entityDone();
  }

  private static void buildEntityMLastKnowLocationInZone(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MLastKnowLocationInZone");
    entityBuilder.id(4, 734705354611611625L).lastPropertyId(5, 6937641915548632889L);
    // As in MFirebaseToken, zoneId takes the first slot with flag 129 instead of a property named
    // id.
    entityBuilder.property("zoneId", 6).id(1, 2574546161048123422L).flags(129);
    entityBuilder.property("timestamp", 6).id(2, 214056032569593860L).flags(4);
    entityBuilder.property("lat", 8).id(3, 8924165831933668066L).flags(4);
    entityBuilder.property("lng", 8).id(4, 5019402258902168144L).flags(4);
    entityBuilder.property("accuracy", 7).id(5, 6937641915548632889L).flags(4);
    entityBuilder.entityDone();
  }

  private static void buildEntityMLocation(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MLocation");
    entityBuilder.id(5, 2035029574632725510L).lastPropertyId(7, 215377374301584915L);
    entityBuilder.property("id", 6).id(1, 4195329651965455039L).flags(1);
    entityBuilder.property("timestamp", 6).id(2, 4884579341356069940L).flags(4);
    entityBuilder.property("lat", 8).id(3, 5330704883786573682L).flags(4);
    entityBuilder.property("lng", 8).id(4, 7318000104655395254L).flags(4);
    entityBuilder.property("accuracy", 7).id(5, 2230295530790647888L).flags(4);
    entityBuilder.property("source", 5).id(6, 3470113488327589765L).flags(4);
    entityBuilder.property("battery", 7).id(7, 215377374301584915L).flags(4);
    entityBuilder.entityDone();
  }

  private static void buildEntityMLog(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MLog");
    entityBuilder.id(6, 7816331338290144834L).lastPropertyId(4, 7768219195128537154L);
    entityBuilder.property("id", 6).id(1, 8383572012445648643L).flags(1);
    entityBuilder.property("timestamp", 6).id(2, 7237375922687492699L).flags(4);
    entityBuilder.property("type", 9).id(3, 8629630179972400497L);
    entityBuilder.property("data", 9).id(4, 7768219195128537154L);
    entityBuilder.entityDone();
  }

  private static void buildEntityMMinZone(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MMinZone");
    entityBuilder.id(13, 2863408810223325455L).lastPropertyId(15, 3056588259682612723L);
    entityBuilder.property("id", 6).id(1, 3643163049755751238L).flags(129);
    entityBuilder.property("name", 9).id(2, 8807758915340811758L);
    entityBuilder.property("description", 9).id(3, 2784123136056816279L);
    entityBuilder.property("pictureUrl", 9).id(4, 5017252387194544815L);
    entityBuilder.property("zoneType", 9).id(5, 4189076878439696892L);
    // zoneCategory holds id 15, the highest here, though it is declared fifth between ids 5 and 6;
    // lastPropertyId repeats its pair.
    entityBuilder.property("zoneCategory", 9).id(15, 3056588259682612723L);
    entityBuilder.property("centerLat", 8).id(6, 3972638169875096606L).flags(4);
    entityBuilder.property("centerLng", 8).id(7, 5116688768831742338L).flags(4);
    entityBuilder.property("radius", 8).id(8, 5205374246612663842L).flags(4);
    entityBuilder.property("polygon", 9).id(9, 5473448555525498058L);
    entityBuilder.property("timestamp", 6).id(10, 1247425764735870128L).flags(4);
    entityBuilder.property("myPermissionId", 6).id(11, 2005015112300246995L).flags(4);
    entityBuilder.property("myPermissionVisibility", 9).id(12, 6605896229107792964L);
    entityBuilder.property("myPermissionState", 9).id(13, 735570606417178910L);
    entityBuilder.property("fitToBilling", 1).id(14, 1811489550646342909L).flags(4);
    entityBuilder.entityDone();
  }

  private static void buildEntityMNotification(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MNotification");
    entityBuilder.id(7, 3798495726546566760L).lastPropertyId(5, 3950507153612277588L);
    entityBuilder.property("id", 6).id(1, 8021001913606845730L).flags(1);
    entityBuilder.property("data", 9).id(2, 7200512347391666455L);
    entityBuilder.property("type", 9).id(3, 66885508951341132L);
    entityBuilder.property("timestamp", 6).id(4, 3939297757273925255L).flags(4);
    entityBuilder.property("read", 1).id(5, 3950507153612277588L).flags(4);
    entityBuilder.entityDone();
  }

  private static void buildEntityMPermission(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MPermission");
    entityBuilder.id(8, 6745140457662592824L).lastPropertyId(23, 6596921723890767485L);
    // internalId, not id, takes the flag 1 that the id properties of MLog and MLocation carry. The
    // property named id (id 1) has flag 4, like the ordinary numeric fields.
    entityBuilder.property("internalId", 6).id(20, 1068763431240901434L).flags(1);
    entityBuilder.property("id", 6).id(1, 3440270004314792313L).flags(4);
    // The two indexed properties carry different flags, 12 here and 10 on contactId. Their index
    // pairs 1 and 2 are distinct from pair 3 in MContactZoneAndState, and all three must stay
    // distinct.
    entityBuilder.property("zoneId", 6).id(2, 2727661794134130169L).flags(12).indexId(1, 6145826189377932792L);
    entityBuilder.property("contactId", 6).id(14, 6284771934533100270L).flags(10).indexId(2, 7028610169866875090L);
    entityBuilder.property("permissionType", 9).id(3, 80974209785176809L);
    entityBuilder.property("visibilityType", 9).id(4, 110727645633670634L);
    entityBuilder.property("state", 9).id(5, 6286068166082161236L);
    entityBuilder.property("stateTimestamp", 6).id(6, 783184989186549793L).flags(4);
    entityBuilder.property("valid", 1).id(7, 8394615934863063059L).flags(4);
    entityBuilder.property("permissionTimestamp", 6).id(8, 5912207106166653183L).flags(4);
    entityBuilder.property("userId", 6).id(9, 2014902764138185101L).flags(4);
    entityBuilder.property("name", 9).id(10, 5708135032182587617L);
    entityBuilder.property("pictureUrl", 9).id(11, 5834752626384271165L);
    entityBuilder.property("notify", 1).id(12, 2245333011133550266L).flags(4);
    // Property ids here run up to 23 but id 18 is unused. The last-property pair tracks the
    // highest id (23), not the count of declared properties (22).
    entityBuilder.property("notifyMyself", 1).id(22, 3289068924230274686L).flags(4);
    entityBuilder.property("propertyType", 9).id(19, 8095346253339736547L);
    entityBuilder.property("locationSettings", 9).id(13, 6713415763422725408L);
    entityBuilder.property("contactName", 9).id(15, 5689715999646149726L);
    entityBuilder.property("contactTimeStamp", 6).id(16, 5104601455085237761L).flags(2);
    entityBuilder.property("contactStateTimestamp", 6).id(17, 8365402042099911373L).flags(2);
    // contactTimeStamp, contactStateTimestamp and contactMuted all carry flag 2 rather than the
    // flag 4 of this entity's other numeric and boolean fields.
    entityBuilder.property("contactMuted", 1).id(23, 6596921723890767485L).flags(2);
    // zoneUpdateTimestamp is declared with type code 9, the code of name and pictureUrl, not code
    // 6 like the other timestamp properties.
    entityBuilder.property("zoneUpdateTimestamp", 9).id(21, 1718118856053590568L);
    entityBuilder.entityDone();
  }

  private static void buildEntityMPublicUser(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MPublicUser");
    entityBuilder.id(9, 8081956678049603505L).lastPropertyId(3, 2729602156216707195L);
    entityBuilder.property("id", 6).id(1, 2308968370451865000L).flags(129);
    entityBuilder.property("pictureUrl", 9).id(2, 7918345155100100014L);
    entityBuilder.property("name", 9).id(3, 2729602156216707195L);
    entityBuilder.entityDone();
  }

  private static void buildEntityMUserMinutesInDay(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MUserMinutesInDay");
    // Property id 4 is absent: the ids are 1, 2, 3, 5 and 6. The last-property pair still names 6,
    // so the five declared properties and the highest id differ.
    entityBuilder.id(15, 3167276676860560022L).lastPropertyId(6, 6555986938163710633L);
    entityBuilder.property("id", 6).id(1, 6554883331807213623L).flags(1);
    entityBuilder.property("timestamp", 6).id(2, 779525002835054886L).flags(4);
    entityBuilder.property("userId", 6).id(3, 7482481253236822135L).flags(4);
    entityBuilder.property("zoneId", 6).id(5, 2171113177652533427L).flags(4);
    entityBuilder.property("timeInMillis", 6).id(6, 6555986938163710633L).flags(4);
    entityBuilder.entityDone();
  }

  private static void buildEntityMZone(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MZone");
    // The last-property pair names zoneCategory (22), which is declared sixth. totalIn (16),
    // mCursor (14) and sort (15) show the same gap between position and id.
    entityBuilder.id(10, 8197914095145127797L).lastPropertyId(22, 1204159897992776053L);
    entityBuilder.property("id", 6).id(1, 2123302393346144817L).flags(129);
    entityBuilder.property("name", 9).id(2, 7396222638882654727L);
    entityBuilder.property("description", 9).id(3, 8933345694314383826L);
    entityBuilder.property("pictureUrl", 9).id(4, 452231596154430325L);
    entityBuilder.property("zoneType", 9).id(5, 3659311892339816311L);
    entityBuilder.property("zoneCategory", 9).id(22, 1204159897992776053L);
    entityBuilder.property("centerLat", 8).id(6, 2944909866245441062L).flags(4);
    entityBuilder.property("centerLng", 8).id(7, 7761261360937060350L).flags(4);
    entityBuilder.property("radius", 8).id(8, 4059934932453123780L).flags(4);
    entityBuilder.property("polygon", 9).id(9, 4711905571023436885L);
    entityBuilder.property("timestamp", 6).id(10, 5285432014918040730L).flags(4);
    entityBuilder.property("lastUpdate", 6).id(11, 2042907975036338976L).flags(4);
    entityBuilder.property("unreadMessages", 5).id(12, 3648898004182966361L).flags(4);
    entityBuilder.property("totalPermissions", 5).id(13, 3058526586051917715L).flags(4);
    entityBuilder.property("totalIn", 5).id(16, 4472876542742051009L).flags(4);
    entityBuilder.property("mCursor", 9).id(14, 2225587391021776869L);
    entityBuilder.property("sort", 9).id(15, 4545972806144414303L);
    entityBuilder.property("fitToBilling", 1).id(17, 9141184826931596091L).flags(4);
    entityBuilder.property("billingProblemCode", 9).id(18, 7640067365478698989L);
    // The two billing-problem counts carry flag 2, while unreadMessages, totalPermissions and
    // totalIn, which share type code 5 with them, carry flag 4.
    entityBuilder.property("billingProblemActualValue", 5).id(19, 9006276411500939882L).flags(2);
    entityBuilder.property("billingProblemPossibleValue", 5).id(20, 556652460456295625L).flags(2);
    entityBuilder.property("billingProblemHighestPlan", 9).id(21, 7132915767691988171L);
    entityBuilder.entityDone();
  }
}
