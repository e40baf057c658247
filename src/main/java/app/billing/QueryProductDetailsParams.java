/*
 * Holds the product list for a product details query. Builder.setProducts rejects empty lists and
 * lists that mix product types, then wraps the list with d0_2.x. Product copies an id and type out
 * of a mutable ProductBuilder, and the params object copies the builder's wrapped list.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.d0_2;

import java.util.ArrayList;
import java.util.HashSet;

public final class QueryProductDetailsParams {
    public final d0_2 productList;

    public QueryProductDetailsParams(Builder builder) {
        this.productList = builder.products;
    }

    public static final class Builder {
        public d0_2 products;

        public final void setProducts(ArrayList arrayList) {
            // An empty list is rejected before any element is read.
            if (arrayList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            HashSet hashSet = new HashSet();
            int size = arrayList.size();
            int i2 = 0;
            while (i2 < size) {
                Object obj = arrayList.get(i2);
                i2++;
                // Each element must be a Product, or the cast throws.
                String str = ((QueryProductDetailsParams.Product) obj).productType;
                // play_pass_subs entries are left out of the type set, so they can sit beside any
                // single other type. For example, [inapp, play_pass_subs] passes, but [inapp,
                // subs] throws.
                if (!"play_pass_subs".equals(str)) {
                    hashSet.add(str);
                }
            }
            if (hashSet.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            // products stays null until this succeeds, so building the params first would store
            // null.
            this.products = d0_2.x(arrayList);
        }
    }

    public static final class Product {
        public final String productId;
        public final String productType;

        public Product(ProductBuilder productBuilder) {
            this.productId = productBuilder.productId;
            this.productType = productBuilder.productType;
        }

        public static final class ProductBuilder {
            public String productId;
            public String productType;
        }
    }
}
