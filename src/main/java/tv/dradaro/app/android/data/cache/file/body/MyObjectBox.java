/*
 * Sets up the ObjectBox store configuration for the app's nine cached entity types. builder()
 * creates a BoxStoreBuilder from the binary model that getModel() produces, then registers each
 * entity's EntityInfo singleton, which supplies that entity's properties, id getter and cursor
 * factory. getModel() declares every entity and property with an id pair (a small id and a long
 * uid) and records the highest id used at each level. These ids must agree with the ones the
 * generated EntityInfo and Property classes carry, because cursors write each value under its
 * property id.
 */
package tv.dradaro.app.android.data.cache.file.body;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {


    /**
     * Returns the builder unbuilt, so callers can still set options before building the store.
     * Every entity registered below must also be declared in the model bytes passed to the
     * constructor.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each __INSTANCE carries its own entity id, which must equal the id getModel() gives that
        // name. For example, UserBody_ has 2 and VideoGroupBody_ has 9, matching the entity(...)
        // calls for those names.
        builder.entity(AssignmentBody_.__INSTANCE);
        builder.entity(CategoryBody_.__INSTANCE);
        builder.entity(CourseBody_.__INSTANCE);
        builder.entity(DownloadedVideoBody_.__INSTANCE);
        builder.entity(DownloadQualityBody_.__INSTANCE);
        builder.entity(HomeListBody_.__INSTANCE);
        builder.entity(SearchHistoryItemBody_.__INSTANCE);
        builder.entity(UserBody_.__INSTANCE);
        builder.entity(VideoGroupBody_.__INSTANCE);

        return builder;
    }

    /**
     * Encodes the schema as bytes. Each entity block opens with entity(name), sets its id pair and
     * last property id, adds its properties, and closes with entityDone() before the next block
     * starts.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new io.objectbox.ModelBuilder();
        // The last entity id repeats AssignmentBody's pair (10 with the same uid), the highest
        // entity id here. Entity ids don't follow declaration order: CategoryBody has 3 and
        // DownloadQualityBody has 1.
        modelBuilder.lastEntityId(10, 407748992732336769L);
        modelBuilder.lastIndexId(3, 3784368640417626022L);
        modelBuilder.lastRelationId(1, 8551396545604555147L);
        ModelBuilder.EntityBuilder entityBuilder0 = modelBuilder.entity("AssignmentBody");
        // lastPropertyId repeats the pair of the highest-numbered property, here progress with id
        // 5.
        entityBuilder0.id(10, 407748992732336769L).lastPropertyId(5, 7932868711655945141L);
        entityBuilder0.flags(1);
        entityBuilder0.property("innerId", 6).id(1, 890895655256723299L).flags(1);
        entityBuilder0.property("id", 9).id(2, 7696972590281215020L);
        entityBuilder0.property("title", 9).id(3, 73706963501770881L);
        entityBuilder0.property("dueDate", 10).id(4, 4557814403183143061L);
        entityBuilder0.property("progress", 7).id(5, 7932868711655945141L).flags(2);
        entityBuilder0.entityDone();
        ModelBuilder.EntityBuilder entityBuilder1 = modelBuilder.entity("CategoryBody");
        // Property ids within an entity need not be contiguous. CategoryBody uses 3, 4, 6 and 8,
        // and its last property id 8 is innerId's.
        entityBuilder1.id(3, 7179474159641947627L).lastPropertyId(8, 7452855411728626833L);
        entityBuilder1.property("id", 9).id(6, 4773014975594938728L);
        entityBuilder1.property("innerId", 6).id(8, 7452855411728626833L).flags(1 | 128);
        entityBuilder1.property("name", 9).id(3, 1899937670007977402L);
        entityBuilder1.property("array", 23).id(4, 6467337308490214124L);
        entityBuilder1.entityDone();
        ModelBuilder.EntityBuilder entityBuilder2 = modelBuilder.entity("CourseBody");
        entityBuilder2.id(4, 7164279781253944078L).lastPropertyId(11, 339498054480859764L);
        entityBuilder2.flags(1);
        entityBuilder2.property("innerId", 6).id(6, 4918934028138513633L).flags(1);
        entityBuilder2.property("id", 9).id(1, 8010972741217937591L);
        entityBuilder2.property("categoryId", 9).id(3, 6816448905044105701L);
        entityBuilder2.property("subCategoryId", 9).id(4, 8346003298471843088L);
        entityBuilder2.property("title", 9).id(7, 8563490490380590417L);
        entityBuilder2.property("subtitle", 9).id(8, 712187728019725172L);
        entityBuilder2.property("thumbnail", 23).id(9, 4920338570966742221L);
        entityBuilder2.property("order", 5).id(10, 8566831372763077358L).flags(2);
        entityBuilder2.property("videoCount", 5).id(11, 339498054480859764L).flags(2);
        entityBuilder2.entityDone();
        ModelBuilder.EntityBuilder entityBuilder3 = modelBuilder.entity("DownloadedVideoBody");
        // The last property id 17 belongs to videoGroupId, declared near the end, while
        // lastPlayedPositionInSec has 16. The order of declaration doesn't decide the ids.
        entityBuilder3.id(6, 1407915573266676136L).lastPropertyId(17, 1267510205617437112L);
        entityBuilder3.flags(1);
        entityBuilder3.property("innerId", 6).id(1, 1110166153863797447L).flags(1);
        entityBuilder3.property("downloadId", 6).id(13, 812925651742746375L).flags(2);
        // Besides its property id, this property gets an index with its own id pair (index 1).
        // VideoGroupBody's id property uses index 2 with the same flag combination.
        entityBuilder3.property("id", 9).id(2, 1810861791192058423L).flags(32 | 2048).indexId(1, 5957929619360987717L);
        entityBuilder3.property("title", 23).id(3, 5948785747477046709L);
        entityBuilder3.property("description", 23).id(4, 1867438844492207799L);
        entityBuilder3.property("thumbnail", 23).id(5, 7046779635056406701L);
        entityBuilder3.property("length", 6).id(6, 1138557018352797823L).flags(2);
        entityBuilder3.property("lastPlayedPositionInSec", 6).id(16, 4664160717134175280L).flags(2);
        entityBuilder3.property("courseName", 9).id(8, 7716799197690434183L);
        entityBuilder3.property("free", 1).id(9, 8323831480975338534L).flags(2);
        entityBuilder3.property("locked", 1).id(10, 4542712762200773500L).flags(2);
        entityBuilder3.property("type", 23).id(11, 7344369140795781282L);
        entityBuilder3.property("downloaded", 1).id(12, 1165757622977069264L).flags(2);
        entityBuilder3.property("videoGroupId", 9).id(17, 1267510205617437112L);
        entityBuilder3.property("file", 23).id(14, 89766008503431117L);
        entityBuilder3.property("quality", 9).id(15, 6854375355901060267L);
        entityBuilder3.entityDone();
        ModelBuilder.EntityBuilder entityBuilder4 = modelBuilder.entity("DownloadQualityBody");
        entityBuilder4.id(1, 2320872508173782068L).lastPropertyId(3, 7358330117995888463L);
        entityBuilder4.flags(1);
        entityBuilder4.property("id", 6).id(3, 7358330117995888463L).flags(1);
        entityBuilder4.property("quality", 9).id(1, 8603429588638831195L);
        entityBuilder4.property("name", 9).id(2, 6629090751669915547L);
        entityBuilder4.entityDone();
        ModelBuilder.EntityBuilder entityBuilder5 = modelBuilder.entity("HomeListBody");
        entityBuilder5.id(5, 1075266205767330383L).lastPropertyId(2, 3861864180258618726L);
        entityBuilder5.flags(1);
        entityBuilder5.property("id", 6).id(1, 3466242196317663017L).flags(1 | 128);
        entityBuilder5.property("array", 23).id(2, 3861864180258618726L);
        entityBuilder5.entityDone();
        ModelBuilder.EntityBuilder entityBuilder6 = modelBuilder.entity("SearchHistoryItemBody");
        entityBuilder6.id(7, 8764006694477093570L).lastPropertyId(2, 3096620844435427719L);
        entityBuilder6.flags(1);
        entityBuilder6.property("id", 6).id(1, 3644242916763727147L).flags(1);
        entityBuilder6.property("text", 9).id(2, 3096620844435427719L);
        entityBuilder6.entityDone();
        ModelBuilder.EntityBuilder entityBuilder7 = modelBuilder.entity("UserBody");
        entityBuilder7.id(2, 7586062384042705786L).lastPropertyId(3, 8548259543923751123L);
        entityBuilder7.flags(1);
        entityBuilder7.property("id", 6).id(1, 1353681500204848811L).flags(1);
        entityBuilder7.property("name", 9).id(2, 7912313410988373381L);
        entityBuilder7.property("email", 9).id(3, 8548259543923751123L);
        entityBuilder7.entityDone();
        ModelBuilder.EntityBuilder entityBuilder8 = modelBuilder.entity("VideoGroupBody");
        // These ids line up with VideoGroupBody_: innerId 1, id 2, title 3, list 4, subTitle 5.
        // The type codes match its Java types too: 6 for the long innerId, 9 for the String id,
        // and 23 for the three byte[] properties.
        entityBuilder8.id(9, 5813285769282234089L).lastPropertyId(5, 2534790816862012298L);
        entityBuilder8.flags(1);
        entityBuilder8.property("innerId", 6).id(1, 6719277554582845964L).flags(1);
        entityBuilder8.property("id", 9).id(2, 7372579084203557573L).flags(32 | 2048).indexId(2, 6481725864728907768L);
        entityBuilder8.property("title", 23).id(3, 2700066422196364436L);
        entityBuilder8.property("list", 23).id(4, 1339342510977657271L);
        entityBuilder8.property("subTitle", 23).id(5, 2534790816862012298L);
        entityBuilder8.entityDone();
        // The returned bytes are what builder() passes to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
